/*
 * Wrapper ad whose adTagUri is fetched for the real ad; its impression, creatives and error URL
 * are collected before that fetch.
 */
package com.dorvero.android.ads.common.vast.dto;

import java.util.List;

import org.a.a.d_2;
import org.a.a.f_2;
import org.a.a.o;

@o(a = "Wrapper", b = false)
public class WrappedElement {

    // returns the URI to get Vast details
    @d_2(a = "VASTAdTagURI")
    public String adTagUri;

    @d_2(a = "Impression", c = false)
    public String impressionUrl;

    @f_2(a = "Creatives", e = false)
    public List<Creative> creatieves;
    
    
    @d_2(a = "Error", c = false)
    public String errorUrl;
}
