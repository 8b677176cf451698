/*
 * Undoes RegisterNativeViewRunnable: unregisters the native ad's views and removes the dummy
 * layout from the parent layout.
 */
package com.zf.ads.admarvel;

class UnregisterNativeViewRunnable implements Runnable {
    final AdMarvelNativeBanner banner;

    UnregisterNativeViewRunnable(AdMarvelNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        if (banner.m_nativeAd != null) {
            banner.m_nativeAd.unregisterView();
        }

        // The layout is removed only when its current parent is that exact parent layout; a null
        // field skips its step.
        if (banner.m_dummyLayout != null && banner.m_parentLayout != null && banner.m_dummyLayout.getParent() == banner.m_parentLayout) {
            banner.m_parentLayout.removeView(banner.m_dummyLayout);
        }
    }
}
