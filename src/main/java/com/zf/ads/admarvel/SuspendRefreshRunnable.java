/*
 * Defers the static AdMarvelBanner.nativeSuspendRefresh call until this Runnable is executed.
 */
package com.zf.ads.admarvel;

class SuspendRefreshRunnable implements Runnable {
    final AdMarvelBanner banner;

    SuspendRefreshRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        AdMarvelBanner.nativeSuspendRefresh();
    }
}
