/*
 * Fires DISPLAY_TIMEOUT_MS after display starts, unless onInterstitialDisplayed cancels it. On its
 * timer thread it forces the listener's close path, passing null for the SDK object.
 */
package com.synovan.ads.interstitial;

import com.velnevio.util.Logger;

import java.util.TimerTask;

class TimeLimitTask extends TimerTask {
    final AdMarvelInterstitial owner;

    TimeLimitTask(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        Logger.warn(AdMarvelInterstitial.TAG, "Time limit exceeded to display interstitial");
        owner.listener.onCloseInterstitialAd(null);
    }
}
