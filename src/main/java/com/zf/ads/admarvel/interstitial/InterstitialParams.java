/*
 * Immutable bundle of the three values from a received ad, which AMInterstitial.show() passes back
 * to displayInterstitial.
 */
package com.zf.ads.admarvel.interstitial;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork;

class InterstitialParams {

    // fields

    public final SDKAdNetwork sdkAdNetwork;
    public final String siteId;
    public final AdMarvelAd adMarvelAd;

    public InterstitialParams(SDKAdNetwork sdkAdNetwork, String siteId, AdMarvelAd adMarvelAd) {
        this.sdkAdNetwork = sdkAdNetwork;
        this.siteId = siteId;
        this.adMarvelAd = adMarvelAd;
    }
}
