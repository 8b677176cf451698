/*
 * Starts a fresh native ad request for an AdMarvelNativeBanner. A new AdMarvelNativeAd replaces
 * the banner's old one and gets the banner's listener. It is then asked to load with the
 * controller's target parameters, the banner's partner and site ids, and its activity as context.
 */
package com.zf.ads.admarvel;

import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.velnevio.util.Logger;

import java.util.Map;

class NativeAdRequestRunnable implements Runnable {
    final AdMarvelNativeBanner banner;

    NativeAdRequestRunnable(AdMarvelNativeBanner banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        try {
            if (banner.m_nativeAd != null) {
                banner.m_nativeAd = null;
            }

            banner.m_nativeAd = new AdMarvelNativeAd();
            final Map<String, Object> targetParams = AdMarvelBannerController.getTargetParams();

            AdMarvelNativeAd.RequestParameters reqParams = new AdMarvelNativeAd.RequestParameters.Builder()
                    .partnerId(banner.partnerId).siteId(banner.siteId).targetParams(targetParams)
                    .context(banner.m_activity)
                    .build();

            // The listener is attached before requestNativeAd, so the ad already has it when the
            // request starts.
            banner.m_nativeAd.setListener(banner.m_adListener);
            Logger.debug("AdMarvelAd", "requesting ad");

            banner.m_nativeAd.requestNativeAd(reqParams);
        } catch (IllegalStateException e) {
            Logger.error(AdMarvelNativeBanner.TAG,
                    "Cannot load ad: " + e.getLocalizedMessage());
        }
    }
}
