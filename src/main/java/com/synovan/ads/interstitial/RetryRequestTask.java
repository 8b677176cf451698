/*
 * Runnable that calls requestNewAd on the interstitial held by its RetryRequestThread owner.
 */
package com.synovan.ads.interstitial;

class RetryRequestTask implements Runnable {
    final RetryRequestThread owner;

    RetryRequestTask(RetryRequestThread _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.owner.requestNewAd();
    }
}
