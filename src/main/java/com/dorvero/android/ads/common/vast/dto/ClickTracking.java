/*
 * Holds one click-tracking URL, which the controller gathers into clickTrackingUrls.
 */
package com.dorvero.android.ads.common.vast.dto;

import org.a.a.o;
import org.a.a.q;

@o
public class ClickTracking {

    @q
    public String trackingUrl;
}
