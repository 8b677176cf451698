/*
 * Reports a missing offer through a handler; the handler's banner field is read when this runs,
 * not when this object is built.
 */
package com.zf.ads.admarvel;

class OuterOfferMissingRunnable implements Runnable {
    final AdMarvelNativeBanner.OfferMissingHandler nativeBannerRef;

    OuterOfferMissingRunnable(AdMarvelNativeBanner.OfferMissingHandler nativeBannerRef) {
        this.nativeBannerRef = nativeBannerRef;
    }

    @Override
    public void run() {
        nativeBannerRef.banner.nativeAdMarvelOfferMissing();
    }
}
