/*
 * One creative of an ad; only the first creative's linear part is read, for tracking, click and
 * media file data.
 */
package com.dorvero.android.ads.common.vast.dto;

import java.util.List;

import org.a.a.a_2;
import org.a.a.d_2;
import org.a.a.f_2;

public class Creative {

    @a_2(a = "id", c = false)
    public String id;

    @a_2(a = "sequence", c = false)
    public String sequence;

    @d_2(a = "Linear", c = false)
    public Linear linear;

    @f_2(a = "CompanionAds", e = false)
    public List<String> companaionAds;
}
