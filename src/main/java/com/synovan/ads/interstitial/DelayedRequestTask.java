/*
 * Timer task that calls requestNewAd on a SpinToWinInterstitial; its setup schedules it once after
 * REQUEST_TIMEOUT_MS.
 */
package com.synovan.ads.interstitial;

import java.util.TimerTask;

class DelayedRequestTask extends TimerTask {
    final SpinToWinInterstitial owner;

    DelayedRequestTask(SpinToWinInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.requestNewAd();
    }
}
