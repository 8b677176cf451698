/*
 * Bridges InMobi interstitial callbacks to an AdMarvel interstitial adapter listener, forwarding
 * load success, load failure, display, click, close and reward events. The listener, the ad and
 * the context are held only through weak references, so each callback re-reads them and logs
 * instead of forwarding when one has been collected. The reward flag set by
 * onAdRewardActionCompleted is read by onAdDismissed, so a reward interstitial closed without a
 * completed reward action is reported as an unsuccessful reward before the close. When the
 * listener or ad is gone at dismissal, a state broadcast tagged with the web view id is sent
 * instead.
 */
package com.admarvel.android.admarvelinmobiadapter;

import android.content.Context;
import android.content.Intent;

import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAdapterListener;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.util.Logging;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InternalInmobiInterstitialListener implements InMobiInterstitial.InterstitialAdListener {
    /**
     * Weak references let the listener, ad and context be garbage-collected while InMobi still
     * holds this callback, so every use must check get() for null.
     */
    private final WeakReference adMarvelInterstitialAdapterListenerReference;
    private final WeakReference adMarvelAdReference;
    /**
     * Becomes true in onAdRewardActionCompleted; onAdDismissed reports onReward(false) only while
     * it is still false.
     */
    private boolean isRewardSuccess;
    private WeakReference contextWeakRef;

    /**
     * Id carried in the state broadcast that onAdDismissed sends when no listener or ad remains.
     */
    String WEBVIEW_GUID;

    public InternalInmobiInterstitialListener(AdMarvelInterstitialAdapterListener adMarvelInterstitialAdapterListener, AdMarvelAd adMarvelAd, final Context context, String webviewid) {
        this.adMarvelInterstitialAdapterListenerReference = new WeakReference(adMarvelInterstitialAdapterListener);
        this.adMarvelAdReference = new WeakReference(adMarvelAd);
        this.contextWeakRef = new WeakReference(context);
        WEBVIEW_GUID = webviewid;
    }


    @Override
    public void onAdLoadSucceeded(final InMobiInterstitial inMobiInterstitial) {
        AdMarvelAd adMarvelAd = null;
        if (adMarvelAdReference != null) {
            adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
        }
        // The pub id comes from the ad, so both the listener and the ad must still be reachable;
        // otherwise the event is only logged.
        if (adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.INMOBI, adMarvelAd.getPubId(), adMarvelAd);
            Logging.log("InMobi SDK : onAdLoadSucceeded");
        } else {
            Logging.log("InMobi SDK : onAdLoadSucceeded No listener found");
        }

    }


    @Override
    public void onAdLoadFailed(final InMobiInterstitial inMobiInterstitial, final InMobiAdRequestStatus inMobiAdRequestStatus) {
        AdMarvelAd adMarvelAd = null;
        if (adMarvelAdReference != null) {
            adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
        }
        // The InMobi request status is not inspected; each load failure reaches the listener with
        // the fixed code 205 and the reason text AdMarvelUtils gives for it.
        if (adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.INMOBI, adMarvelAd.getPubId(), 205, AdMarvelUtils.getErrorReason(205), adMarvelAd);
            Logging.log("InMobi SDK : onAdLoadFailed");
        } else {
            Logging.log("InMobi SDK : onAdLoadFailed No listener found");

        }


    }


    @Override
    public void onAdDisplayed(final InMobiInterstitial inMobiInterstitial) {
        Logging.log("InMobi SDK : onAdDisplayed");
        // Unlike the other forwarding callbacks, this one needs only the listener and not the ad,
        // since onInterstitialDisplayed takes no ad data.
        if (adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null) {
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onInterstitialDisplayed();
        }
    }


    @Override
    public void onAdDismissed(final InMobiInterstitial inMobiInterstitial) {
        AdMarvelAd adMarvelAd = null;
        if (adMarvelAdReference != null) {
            adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
        }
        // Runs before the close notification so the listener learns the reward outcome first; e.g.
        // a reward interstitial dismissed before onAdRewardActionCompleted fired yields
        // onReward(false, INMOBI, "complete") and then onCloseInterstitialAd.
        if (null != adMarvelAd && adMarvelAd.isRewardInterstitial() && !isRewardSuccess && adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null) {
            isRewardSuccess = false;
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onReward(false, AdMarvelUtils.SDKAdNetwork.INMOBI, "complete");
        }

        if (adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onCloseInterstitialAd();
            Logging.log("InMobi SDK : onAdDismissed");
        } else {
            Logging.log("InMobi SDK : onAdDismissed No listener found");
            // With no listener left to notify, the close is announced by broadcasting the STATE
            // action with the web view id extra through the application context, provided the
            // context itself is still alive.
            if (null != contextWeakRef && null != contextWeakRef.get()) {
                Intent intent = new Intent();
                intent.setAction("com.admarvel.adreceiver.STATE");
                intent.putExtra("WEBVIEW_GUID", WEBVIEW_GUID);
                ((Context)contextWeakRef.get()).getApplicationContext().sendBroadcast(intent);
            }
        }
    }


    @Override
    public void onAdInteraction(final InMobiInterstitial inMobiInterstitial, final Map<Object, Object> map) {
        AdMarvelAd adMarvelAd = null;
        if (adMarvelAdReference != null) {
            adMarvelAd = (AdMarvelAd) adMarvelAdReference.get();
        }
        // The interaction map from InMobi is ignored and the click is forwarded with an empty
        // string.
        if (adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null && adMarvelAd != null) {
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onClickInterstitialAd("");
            Logging.log("InMobi SDK : onAdInteraction");
        } else {
            Logging.log("InMobi SDK : onAdInteraction No listener found");
        }

    }


    @Override
    public void onUserLeftApplication(final InMobiInterstitial inMobiInterstitial) {
        Logging.log("InMobi SDK : onUserLeftApplication");
    }


    @Override
    public void onAdRewardActionCompleted(final InMobiInterstitial inMobiInterstitial, final Map<Object, Object> map) {
        // The flag is set before the checks, so a later dismissal will not report a failed reward
        // even if the listener was already collected here; onReward(true) goes out only for reward
        // interstitials.
        isRewardSuccess = true;
        if (adMarvelAdReference != null && adMarvelAdReference.get() != null && ((AdMarvelAd) adMarvelAdReference.get()).isRewardInterstitial() && adMarvelInterstitialAdapterListenerReference != null && adMarvelInterstitialAdapterListenerReference.get() != null) {
            Logging.log("InMobi SDK : onAdRewardActionCompleted");
            ((AdMarvelInterstitialAdapterListener) adMarvelInterstitialAdapterListenerReference.get()).onReward(true, AdMarvelUtils.SDKAdNetwork.INMOBI, "complete");

        }

    }
}
