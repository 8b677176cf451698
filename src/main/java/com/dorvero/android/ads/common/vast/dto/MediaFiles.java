/*
 * One candidate video file; getAdUrl compares these by url, bitrate and type.
 */
package com.dorvero.android.ads.common.vast.dto;

import org.a.a.a_2;
import org.a.a.q;

public class MediaFiles {

    @q(c = true)
    public String url;

    @a_2(c = false)
    public String delivery;

    /**
     * Must parse as an int for .mp4 files, or getAdUrl returns an empty URL.
     */
    @a_2(c = false)
    public String bitrate;

    @a_2(c = false)
    public String width;

    @a_2(c = false)
    public String height;

    @a_2(c = false)
    public String type;

    @a_2(c = false)
    public String scalable;

    @a_2(c = false)
    public String maintainAspectRatio;
}
