/*
 * Linear part of a creative: its tracking events and video clicks feed the controller, and its
 * media files feed getAdUrl.
 */
package com.dorvero.android.ads.common.vast.dto;

import java.util.List;

import org.a.a.d_2;
import org.a.a.f_2;

public class Linear {

    @d_2(a = "Duration", c = false)
    public String duration;

    @f_2(a = "MediaFiles", e = false)
    public List<MediaFiles> mediaFiles;

    @f_2(a = "TrackingEvents", e = false)
    public List<TrackingEvent> trackingEvents;
    
    @d_2(a = "VideoClicks", c = false)
    public VideoClicks videoClick;
}
