/*
 * Video slot for spin-to-win. Its setup replaces VideoInterstitial's: it sets kind to SPINTOWIN,
 * assigns siteId by device type, and schedules DelayedRequestTask after REQUEST_TIMEOUT_MS (10 s)
 * for the first request. Timing, progress reporting and close handling are inherited from
 * VideoInterstitial.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;

import java.util.Timer;

public class SpinToWinInterstitial extends VideoInterstitial {
    public SpinToWinInterstitial(Activity activity, AsyncPreferences preferences, ZSystemInfo systemInfo) {
        super(activity, preferences, systemInfo);
    }

    @Override
    public void setup() {
        this.kind = SPINTOWIN;
        this.siteId = "";
        if (AdMarvelUtils.isTabletDevice(activity)) {
            this.siteId = "";
        }
        else {
            this.siteId = "";
        }
        new Timer().schedule(new DelayedRequestTask(this), REQUEST_TIMEOUT_MS);
    }

    @Override
    public String name() {
        return "admarvel_spin_to_win";
    }
}
