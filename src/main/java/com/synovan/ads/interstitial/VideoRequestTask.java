/*
 * Timer task scheduled by VideoInterstitial.setup that makes the slot's first requestNewAd call
 * after REQUEST_TIMEOUT_MS.
 */
package com.synovan.ads.interstitial;

import java.util.TimerTask;

class VideoRequestTask extends TimerTask {
    final VideoInterstitial owner;

    VideoRequestTask(VideoInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.requestNewAd();
    }
}
