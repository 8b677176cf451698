/*
 * Timer task that sends the real AdMarvel request after REQUEST_DELAY_MS. It clears pendingAd
 * first, so isAvailable stays false until the new ad arrives. It then gathers shared targeting
 * parameters from AdMarvelBannerController and requests with the owner's siteId. Any exception
 * goes to onRequestFailed, which reopens requests at once instead of after the 10 s reset timer.
 */
package com.synovan.ads.interstitial;

import com.zf.ads.admarvel.AdMarvelBannerController;
import com.velnevio.util.Logger;

import java.util.Map;
import java.util.TimerTask;

class RequestAdTask extends TimerTask {
    final AdMarvelInterstitial owner;

    RequestAdTask(AdMarvelInterstitial _owner) {
        this.owner = _owner;
    }

    @Override
    public void run() {
        try {
            owner.pendingAd = null;
            Map params = AdMarvelBannerController.getTargetParams();
            Logger.info(AdMarvelInterstitial.TAG, "Requesting new interstitial [" + owner.name() + "]:");
            Logger.info(AdMarvelInterstitial.TAG, "----> target params: " + params.toString());
            Logger.info(AdMarvelInterstitial.TAG, "----> siteId: " + owner.siteId);
            owner.adMarvelAds.requestNewInterstitialAd(owner.activity, params, "YOUR_PARTNER_ID", owner.siteId);
        }
        catch (Exception e) {
            owner.onRequestFailed();
            e.printStackTrace();
        }
    }
}
