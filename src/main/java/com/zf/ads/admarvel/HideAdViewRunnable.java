/*
 * Detaches the banner's view from its container and, for rich-media banners, destroys it and
 * replaces it with a fresh one from createView.
 */
package com.zf.ads.admarvel;

import android.util.Log;

class HideAdViewRunnable implements Runnable {
    final AdMarvelBanner banner;

    HideAdViewRunnable(AdMarvelBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        banner.container.removeView(banner.view);

        if (banner.richMedia) {
            Log.d(AdMarvelBanner.TAG, "Recreated AdMarvelView for RichMedia banner.");
            banner.view.internalDestroy();
            banner.view = banner.createView();
        }
    }
}
