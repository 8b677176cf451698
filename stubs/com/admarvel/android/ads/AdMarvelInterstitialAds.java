// Stand-in for the AdMarvel ad SDK's interstitials (an outside ad service). A request is answered
// at once on the caller's thread: a blank placeholder ad while the SDK is initialized, else a
// failure. Displaying the fetched ad opens AdMarvelActivity, which reports launch, display and close.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class AdMarvelInterstitialAds {
    public interface AdMarvelInterstitialAdListener {
        void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity activity, AdMarvelInterstitialAds ads);
        void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads);
        void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds ads);
        void onCloseInterstitialAd(AdMarvelInterstitialAds ads);
        void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads,
                                             int errorCode, AdMarvelUtils.ErrorReason errorReason);
        void onInterstitialDisplayed(AdMarvelInterstitialAds ads);
        void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, AdMarvelInterstitialAds ads, AdMarvelAd ad);
        void onRequestInterstitialAd(AdMarvelInterstitialAds ads);
    }

    /** The interstitial that AdMarvelActivity shows. */
    static volatile AdMarvelInterstitialAds displayed;

    AdMarvelInterstitialAdListener listener;
    private volatile AdMarvelAd ad;
    private volatile String siteId;

    public AdMarvelInterstitialAds(Context context) {
    }

    /** The placeholder ads have no click target to redirect to. */
    public static void setEnableClickRedirect(boolean enable) {
    }

    public void setListener(AdMarvelInterstitialAdListener listener) {
        this.listener = listener;
    }

    public String getSiteId() {
        return siteId;
    }

    public boolean isInterstitialAdAvailable() {
        return ad != null;
    }

    public void requestNewInterstitialAd(Context context, Map<String, Object> targetParams, String partnerId, String siteId) {
        this.siteId = siteId;
        listener.onRequestInterstitialAd(this);
        if (!AdMarvelUtils.isInitialized()) {
            AdMarvelUtils.ErrorReason reason = AdMarvelUtils.ErrorReason.SDK_NOT_INITIALIZED;
            listener.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, reason.code, reason);
            return;
        }
        ad = new AdMarvelAd(siteId);
        listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, this, ad);
    }

    public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network, String siteId, AdMarvelAd ad) {
        if (ad == null || ad != this.ad) {
            throw new IllegalStateException("No such interstitial ad is loaded");
        }
        this.ad = null;
        displayed = this;
        activity.startActivity(new Intent(activity, AdMarvelActivity.class));
    }
}
