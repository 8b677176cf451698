/*
 * Pairs an event name with a URL; getTrackingUrl looks URLs up by name.
 */
package com.dorvero.android.ads.common.vast.dto;

import org.a.a.a_2;
import org.a.a.q;

public class TrackingEvent {

    @q(c = true)
    public String trackingUrl;

    @a_2(c = false)
    public String event;
}
