/*
 * Requests a new ad on the banner's view, using the controller's target parameters merged with the
 * banner's own.
 */
package com.zf.ads.admarvel;

import java.util.Map;

class BannerRequestRunnable implements Runnable {
    final AdMarvelBanner banner;

    BannerRequestRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        // putAll writes into the map that getTargetParams returned; a banner entry replaces a
        // controller entry with the same key.
        final Map<String, Object> targetParams = AdMarvelBannerController.getTargetParams();
        targetParams.putAll(banner.targetParams);
        banner.view.requestNewAd(targetParams, banner.siteId, banner.placementId);
    }
}
