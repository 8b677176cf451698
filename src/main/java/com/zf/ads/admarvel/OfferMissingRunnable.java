package com.zf.ads.admarvel;

/**
 * Calls nativeAdMarvelOfferMissing on the given banner, or on the banner that owns the given listener.
 */
class OfferMissingRunnable implements Runnable {
    final AdMarvelNativeBanner banner;

    OfferMissingRunnable(AdMarvelNativeBanner banner) {
        this.banner = banner;
    }

    OfferMissingRunnable(AdMarvelNativeBanner.NativeAdListener outer) {
        this(outer.outer);
    }

    @Override
    public void run() {
        // Runs the banner's missing-offer callback on the thread executing this.
        banner.nativeAdMarvelOfferMissing();
    }
}
