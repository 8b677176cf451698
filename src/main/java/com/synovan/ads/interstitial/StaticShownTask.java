/*
 * Runs on the UI thread after a static interstitial closes to call nativeStaticShown.
 */
package com.synovan.ads.interstitial;

class StaticShownTask implements Runnable {
    final StaticInterstitial owner;

    StaticShownTask(StaticInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.nativeStaticShown();
    }

}
