/*
 * Fires AD_TIMEOUT_MS after a request begins, unless success or failure cancelled it, and reopens
 * requests.
 */
package com.synovan.ads.interstitial;

import java.util.TimerTask;

class ResetRequestTask extends TimerTask {
    final AdMarvelInterstitial owner;

    ResetRequestTask(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        owner.requestAllowed = true;
    }
}
