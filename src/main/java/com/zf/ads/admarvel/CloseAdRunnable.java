/*
 * Reports a close to native code, passing the banner's source type as its enum ordinal.
 */
package com.zf.ads.admarvel;

class CloseAdRunnable implements Runnable {
    final AdMarvelBanner banner;

    CloseAdRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        // The ordinal follows AdSourceType's declaration order, so reordering that enum changes
        // the int sent.
        AdMarvelBanner.nativeOnClose(banner.sourceType.ordinal());
    }
}
