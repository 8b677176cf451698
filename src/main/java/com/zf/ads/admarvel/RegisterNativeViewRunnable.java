/*
 * Places the banner's dummy layout in the parent layout at the bottom-right, sized by
 * m_dummyLayoutWidth and m_dummyLayoutHeight. It then registers that layout with the native ad as
 * both its container and its clickable view.
 */
package com.zf.ads.admarvel;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class RegisterNativeViewRunnable implements Runnable {
    final AdMarvelNativeBanner banner;

    RegisterNativeViewRunnable(AdMarvelNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                banner.m_dummyLayoutWidth, banner.m_dummyLayoutHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.alignWithParent = true;

        // With no dummy layout nothing is added or registered; otherwise m_nativeAd must be
        // non-null.
        if (banner.m_dummyLayout != null) {
            // Android throws if a view that already has a parent is added again, so a repeat run
            // only re-registers.
            if (banner.m_dummyLayout.getParent() == null) {
                banner.m_parentLayout.addView(banner.m_dummyLayout, params);
            }

            banner.m_nativeAd.registerContainerView(banner.m_dummyLayout);

            banner.m_nativeAd.registerClickableViews(new LinearLayout[] { banner.m_dummyLayout }, "AdMarvelHandleClickEvent");
        }
    }
}
