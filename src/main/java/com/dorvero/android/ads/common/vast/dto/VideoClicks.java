/*
 * Click data of a linear creative: a click-through URL and its click-tracking URLs.
 */
package com.dorvero.android.ads.common.vast.dto;

import java.util.List;

import org.a.a.d_2;
import org.a.a.f_2;

public class VideoClicks {

    @f_2(b = "ClickTracking", e = false, f = true)
    public List<ClickTracking> clickTrackingUrls;

    @d_2(a = "ClickThrough", c = false)
    public String clickUrl;
}
