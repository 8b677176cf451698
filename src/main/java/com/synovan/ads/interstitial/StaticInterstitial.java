/*
 * Full-screen static slot built on the Vmax base rather than the AdMarvel one. setup sets kind and
 * a tablet or phone siteId, then requests an ad at once unless AdMarvelInitializer reports ads
 * disabled. On close it posts StaticShownTask to the UI thread before the base close handling.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;
import com.zf.ads.AdMarvelInitializer;

public class StaticInterstitial extends VmaxInterstitial {
    public StaticInterstitial(Activity activity, AsyncPreferences preferences, ZSystemInfo systemInfo) {
        super(activity, preferences, systemInfo);
    }

    @Override
    public void setup() {
        this.kind = FULLSCREEN_AD_INTERSTITIAL;
        if (AdMarvelUtils.isTabletDevice(activity)) {
            this.siteId = "YOUR_TABLET_SITE_ID";
        }
        else {
            this.siteId = "YOUR_PHONE_SITE_ID";
        }
        if (!AdMarvelInitializer.isAdsDisabled()) {
            this.requestNewAd();
        }
    }

    @Override
    public String name() {
        return "admarvel_static";
    }

    @Override
    protected void onAdClosed() {
        activity.runOnUiThread(new StaticShownTask(this));
        super.onAdClosed();
    }

}
