/*
 * Inline ad content: when no wrapper exists the controller reads its impression, first creative
 * and error URL, and getAdUrl picks media from it.
 */
package com.dorvero.android.ads.common.vast.dto;

import java.util.List;

import org.a.a.d_2;
import org.a.a.f_2;
import org.a.a.o;

@o(a = "Inline", b = false)
public class InlineElement {

    @d_2(a = "AdSystem", c = false)
    public String adSystem;

    @d_2(a = "Impression", c = false)
    public String impressionUrl;

    @f_2(a = "Creatives", e = false)
    public List<Creative> creatieves;
    
    @d_2(a = "Error", c = false)
    public String errorUrl;
}
