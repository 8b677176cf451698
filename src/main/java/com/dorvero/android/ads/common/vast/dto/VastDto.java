/*
 * Root of a parsed VAST response, holding its ads and a root error URL. getAdUrl chooses the video
 * from the first inline ad's first creative, takes the fallback stream from pickLowestBitrateFile,
 * and uses the connection type to pick between the two.
 */
package com.dorvero.android.ads.common.vast.dto;

import android.content.Context;
import android.util.Log;

import com.dorvero.android.ads.util.AdUtils;

import java.util.List;

import org.a.a.d_2;
import org.a.a.f_2;
import org.a.a.o;

/**
 * Root class of the VAST xml
 * 
 */
@o(a = "VAST", b = false)
public class VastDto {

    @f_2(e = false, f = true)
    public List<VastAd> vastAds;
    
    @d_2(a = "Error", c = false)
    public String errorUrl = "";

    /**
     * Every exception is caught, so the result is empty when a part of the path is null or empty,
     * a type is missing, or a bitrate or connection value is not a number; a wrapper-only dto also
     * gives empty. Example with video types: a.mp4 500, b.webm 800, c.mp4 1200, d.mp4 300 give c
     * as high and d as low; connection type 1 returns c's URL, any other value d's.
     */
    public String getAdUrl(Context context) {
        String url = "";
        try {
            AdUtils.getAdOrientation(context);
            AdUtils.getDeviceOrientation(context);

            if (vastAds != null && vastAds.get(0) != null && vastAds.get(0).inline != null && vastAds.get(0).inline.creatieves != null
                    && vastAds.get(0).inline.creatieves.get(0) != null && vastAds.get(0).inline.creatieves.get(0).linear != null
                    && vastAds.get(0).inline.creatieves.get(0).linear.mediaFiles != null) {

                // highest bitrate mp4 file
                MediaFiles highStream = vastAds.get(0).inline.creatieves.get(0).linear.mediaFiles.get(0);
                // A first file that is not .mp4 is replaced by the first .mp4, whatever its bitrate.
                for (MediaFiles eachfiles : vastAds.get(0).inline.creatieves.get(0).linear.mediaFiles) {
                    if (eachfiles.url.contains(".mp4")) {
                        if (!highStream.url.contains(".mp4") || Integer.parseInt(highStream.bitrate) < Integer.parseInt(eachfiles.bitrate)) {
                            highStream = eachfiles;
                        }
                    }
                }
                Log.d("FIRST", "" + highStream.bitrate);
                // A chosen file without a video type is swapped for a blank entry whose URL is
                // empty.
                if (!highStream.type.contains("video") && !highStream.type.contains("Video")) {
                    highStream = new MediaFiles();
                    highStream.url = "";
                }
                MediaFiles lowStream = pickLowestBitrateFile(highStream);
                Log.e("LOG VIDEO", "FIRST:" + highStream.bitrate + " Second:" + lowStream.bitrate);

                String connectionType = AdUtils.getConnectionType(context);
                if (Integer.parseInt(connectionType) == 1) {
                    Log.e("vmax", "Connection:" + (Integer.parseInt(connectionType) == 1 ? "Wifi" : "2G") + " URL:" + highStream.url);

                    return highStream.url;
                } else {
                    Log.e("vmax", "Connection:" + (Integer.parseInt(connectionType) == 1 ? "Wifi" : "2G") + " URL:" + lowStream.url);

                    return lowStream.url;

                }

            }
        } catch (Exception e) {
            url = "";
        }

        return url;
    }

    // lowest bitrate mp4 file, starting from the given one
    private MediaFiles pickLowestBitrateFile(MediaFiles minMedia) {
        // Starts from the high stream, so with no .mp4 in the list that stream itself is returned;
        // the caller has already checked that this list path is non-null.
        for (MediaFiles eachfiles : vastAds.get(0).inline.creatieves.get(0).linear.mediaFiles) {
            if (eachfiles.url.contains(".mp4")) {
                if (Integer.parseInt(minMedia.bitrate) > Integer.parseInt(eachfiles.bitrate)) {
                    minMedia = eachfiles;
                }
            }

        }
        Log.d("FIRST", "" + minMedia.bitrate );
        return minMedia;
    }
}
