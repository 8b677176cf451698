package com.dorvero.android.ads.common.vast.dto;

import org.a.a.d_2;

/**
 * Defines the Companion element of VAST
 * 
 */
public class Companion {

    /**
     * Neither the controller nor VastDto reads this field.
     */
    @d_2(a = "StaticResource", c = false)
    public String StaticResource;
}
