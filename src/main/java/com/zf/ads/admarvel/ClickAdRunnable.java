/*
 * Defers the static AdMarvelBanner.nativeOnClickAd call until this Runnable is run.
 */
package com.zf.ads.admarvel;

class ClickAdRunnable implements Runnable {
    final AdMarvelBanner banner;

    ClickAdRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        AdMarvelBanner.nativeOnClickAd();
    }
}
