/*
 * One ad under the root; only the first is read, and its wrapper decides whether a redirect is
 * fetched.
 */
package com.dorvero.android.ads.common.vast.dto;

import org.a.a.d_2;
import org.a.a.o;

@o(a = "Ad", b = false)
public class VastAd {

    @d_2(a = "Wrapper", c = false)
    public WrappedElement wrapper;

    @d_2(a = "InLine", c = false)
    public InlineElement inline;
    
    @d_2(a = "Error", c = false)
    public String errorUrl = "";
}
