/*
 * Carries a failure code so it can be handed to the static AdBanner.nativeBannerFailed call later,
 * on whatever thread runs this Runnable.
 */
package com.zf.ads.admarvel;

import com.zf.ads.banner.AdBanner;

class BannerFailedRunnable implements Runnable {
    final AdMarvelBannerController controller;
    final int failureCode;

    BannerFailedRunnable(AdMarvelBannerController controller, int failureCode) {
        this.controller = controller;
        this.failureCode = failureCode;
    }

    @Override
    public void run() {
        AdBanner.nativeBannerFailed(failureCode);
    }
}
