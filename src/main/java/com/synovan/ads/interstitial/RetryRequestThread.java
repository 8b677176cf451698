/*
 * A thread that only posts a RetryRequestTask, built with this thread, to the activity's UI
 * thread.
 */
package com.synovan.ads.interstitial;

/**
 * Asks the AdMarvel interstitial for a new ad on the UI thread after one was closed.
 */
class RetryRequestThread extends Thread {
    final AdMarvelInterstitial owner;

    RetryRequestThread(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new RetryRequestTask(this));
    }
}
