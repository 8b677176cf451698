package com.zf.ads.admarvel;

class OfferMissingRunnable implements Runnable {
    final AdMarvelNativeBanner banner;

    OfferMissingRunnable(AdMarvelNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        // Runs the banner's missing-offer callback on the thread executing this.
        banner.nativeAdMarvelOfferMissing();
    }
}
