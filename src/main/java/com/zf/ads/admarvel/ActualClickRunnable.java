/*
 * Reports an ad click to native code with a flag that is true only when the banner's source type
 * is DIRECT.
 */
package com.zf.ads.admarvel;

import com.zf.ads.banner.AdBanner;

class ActualClickRunnable implements Runnable {
    final AdMarvelBanner banner;

    ActualClickRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        AdMarvelBanner.nativeOnActuallyClickAd(banner.sourceType == AdBanner.AdSourceType.DIRECT);
    }
}
