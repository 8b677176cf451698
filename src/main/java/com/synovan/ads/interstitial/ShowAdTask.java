/*
 * Displays the pending ad on the UI thread. The display timer is armed first and the listener is
 * re-attached before the SDK call, then onAdShown runs. Any failure, including a null pendingAd,
 * clears the ad and runs the close path.
 */
package com.synovan.ads.interstitial;

class ShowAdTask implements Runnable {
    final AdMarvelInterstitial owner;

    ShowAdTask(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        try {
            owner.startDisplayTimer();
            owner.adMarvelAds.setListener(owner.listener);
            owner.adMarvelAds.displayInterstitial(owner.activity, owner.pendingAd.network, owner.pendingAd.siteId, owner.pendingAd.ad);
            owner.onAdShown();
        }
        catch (Exception e) {
            owner.clearPendingAd();
            e.printStackTrace();
        }
    }
}
