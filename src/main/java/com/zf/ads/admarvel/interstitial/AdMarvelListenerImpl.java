/*
 * Receives AdMarvel SDK callbacks for one AMInterstitial and turns them into changes to that
 * object. A received ad becomes its InterstitialParams, a failure reopens requests, and clicks and
 * closes are forwarded to it. It also remembers the full-screen activities the SDK launches so it
 * can finish them when the interstitial closes.
 */
package com.zf.ads.admarvel.interstitial;

import android.util.Log;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils.ErrorReason;
import com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork;
import com.admarvel.android.ads.AdMarvelVideoActivity;

class AdMarvelListenerImpl implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener  {
    /**
     * Set by the launch callbacks and cleared on close; null while no such activity is open.
     */
    private AdMarvelActivity m_adMarvelActivity;
    private AdMarvelVideoActivity m_adMarvelVideoActivity;
    final AMInterstitial interstitial;

    AdMarvelListenerImpl(AMInterstitial interstitial) {
        this.interstitial = interstitial;
        m_adMarvelActivity = null;
        m_adMarvelVideoActivity = null;
    }

    @Override
    public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity videoActivity, AdMarvelInterstitialAds ads) {
        Log.i(AMInterstitial.TAG, "AdMarvel video activity has been launched ["+interstitial.name()+"].");
        m_adMarvelVideoActivity = videoActivity;
    }

    @Override
    public void onAdmarvelActivityLaunched(AdMarvelActivity activity, AdMarvelInterstitialAds ads) {
        Log.i(AMInterstitial.TAG, "AdMarvel activity has been launched ["+interstitial.name()+"].");
        m_adMarvelActivity = activity;
    }

    @Override
    public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds ads) {
        Log.i(AMInterstitial.TAG, "Interstitial ["+interstitial.name()+"] has been clicked.");
        Log.i(AMInterstitial.TAG, "----> Click url: '"+clickUrl+"'.");
        interstitial.onInterstitialPressed();
    }

    @Override
    public void onCloseInterstitialAd(AdMarvelInterstitialAds ads) {
        Log.i(AMInterstitial.TAG, "Interstitial was closed ["+interstitial.name()+"].");

        // Exceptions while finishing are logged so the close notification below still runs.
        try {
            if (m_adMarvelActivity != null) {
                m_adMarvelActivity.finish();
                m_adMarvelActivity = null;
            }
            if (m_adMarvelVideoActivity != null) {
                m_adMarvelVideoActivity.finish();
                m_adMarvelVideoActivity = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on every close, which resets orientation and notifies native code.
        interstitial.onInterstitialClosed();
    }

    @Override
    public void onFailedToReceiveInterstitialAd(SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ads, int errorStatusCode,
                                                ErrorReason errorReason) {
        Log.i(AMInterstitial.TAG, "Failed to receive an interstitial ["+interstitial.name()+"]:");
        Log.i(AMInterstitial.TAG, "----> sdkAdNetwork: " + sdkAdNetwork);
        Log.i(AMInterstitial.TAG, "----> siteId:       " + ads.getSiteId());
        Log.i(AMInterstitial.TAG, "----> errorCode:    " + errorStatusCode);
        Log.i(AMInterstitial.TAG, "----> errorReason:  " + errorReason.toString());
        // Reopens the request gate and cancels the timeout so request() can be called again at
        // once.
        interstitial.onInterstitialRequestFailed();
    }

    @Override
    public void onInterstitialDisplayed(AdMarvelInterstitialAds ads) {
        Log.i(AMInterstitial.TAG, "Interstitial has been displayed ["+interstitial.name()+"].");
    }

    @Override
    public void onReceiveInterstitialAd(SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds ads, AdMarvelAd admarvelAd) {
        // The site ID comes from the received ad and is stored with the network and ad for
        // displayInterstitial.
        String siteId = admarvelAd.getSiteId();

        Log.i(AMInterstitial.TAG, "Interstitial has been fetched successfully ["+interstitial.name()+"]:");
        Log.i(AMInterstitial.TAG, "------> sdkAdNetwork: " + sdkAdNetwork);
        Log.i(AMInterstitial.TAG, "------> siteId:       " + siteId);

        // Stored before requests are reopened, so isAvailable already sees the new ad once the
        // gate is open.
        interstitial.m_interParams = new InterstitialParams(sdkAdNetwork, siteId, admarvelAd);
        interstitial.onInterstitialRequestSucceeded();
    }

    @Override
    public void onRequestInterstitialAd(AdMarvelInterstitialAds ads) {
        Log.i(AMInterstitial.TAG, "Interstitial request has been sent [" + interstitial.name() + "].");
    }
}
