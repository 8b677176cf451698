/*
 * Video slot on the AdMarvel base. setup sets kind and siteId and schedules the first request
 * after REQUEST_TIMEOUT_MS. onAdShown stamps lastShownAt, and onAdClosed turns the time on screen
 * into a progress of 100 or 0 for nativeVideoShown before the base close handling.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;

import java.util.Timer;

public class VideoInterstitial extends AdMarvelInterstitial {

    /**
     * Minimum ms. an ad must stay on screen to count as watched.
     */
    protected static final long SHOW_TIMEOUT_MS = 10000;

    /**
     * Amount of ms. to delay the first ad request.
     */
    protected static final long REQUEST_TIMEOUT_MS = 10000;

    /**
     * Long.MAX_VALUE marks not shown: the current time minus it is negative, so a close without a
     * show reports 0.
     */
    protected long lastShownAt = Long.MAX_VALUE;

    public VideoInterstitial(Activity activity, AsyncPreferences preferences, ZSystemInfo systemInfo) {
        super(activity, preferences, systemInfo);
    }

    @Override
    public void setup() {
        this.kind = FULLSCREEN_AD_VIDEO;
        if (AdMarvelUtils.isTabletDevice(activity)) {
            this.siteId = "YOUR_TABLET_SITE_ID";
        }
        else {
            this.siteId = "YOUR_PHONE_SITE_ID";
        }
        new Timer().schedule(new VideoRequestTask(this), REQUEST_TIMEOUT_MS);
    }

    @Override
    public String name() {
        return "admarvel_video";
    }

    @Override
    protected void onAdClosed() {
        // The comparison is strictly greater. Shown at t and closed at t+12000 gives 12000 > 10000
        // and 100; closed at exactly t+10000 gives 0.
        float progress = System.currentTimeMillis() - lastShownAt > SHOW_TIMEOUT_MS ? 100f : 0f;
        lastShownAt = Long.MAX_VALUE;
        activity.runOnUiThread(new VideoShownTask(this, progress));
        super.onAdClosed();
    }

    @Override
    protected void clearPendingAd() {
        // Reset before super, because super calls onAdClosed, which then sees Long.MAX_VALUE and
        // reports 0 for an ad that failed to display.
        lastShownAt = Long.MAX_VALUE;
        super.clearPendingAd();
    }

    @Override
    protected void onAdShown() {
        lastShownAt = System.currentTimeMillis();
        super.onAdShown();
    }
}
