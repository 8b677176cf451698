/*
 * Wraps the banner's nativeAdMarvelOfferFetched call so it runs wherever this Runnable is
 * executed.
 */
package com.zf.ads.admarvel;

class OfferFetchedRunnable implements Runnable {
    final AdMarvelNativeBanner banner;

    OfferFetchedRunnable(AdMarvelNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.nativeAdMarvelOfferFetched();
    }
}
