/*
 * Forwards InMobi banner callbacks to an AdMarvel adapter listener held by weak reference: load
 * success, load failure, dismissal and interaction are passed on, while display, reward completion
 * and leaving the application are only logged. Each forwarding callback checks that the listener
 * has not been collected and logs instead of calling when it has.
 */
package com.admarvel.android.admarvelinmobiadapter;

import com.admarvel.android.ads.AdMarvelAdapterListener;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.util.Logging;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InternalInmobiListener implements InMobiBanner.BannerAdListener {
    /**
     * Weak, so this callback, which the banner keeps, does not keep the AdMarvel listener alive;
     * get() may return null at any callback.
     */
    private final WeakReference listenerReference;

    public InternalInmobiListener(AdMarvelAdapterListener adMarvelAdapterListener) {

        this.listenerReference = new WeakReference(adMarvelAdapterListener);
    }

    @Override
    public void onAdLoadSucceeded(final InMobiBanner inMobiBanner) {
        if (listenerReference != null && listenerReference.get() != null) {
            ((AdMarvelAdapterListener) listenerReference.get()).onReceiveAd();
            Logging.log("InMobi SDK : onAdLoadSucceeded");
        } else {
            Logging.log("InMobi SDK : onAdLoadSucceeded .. No listener Found");
        }

    }

    @Override
    public void onAdLoadFailed(final InMobiBanner inMobiBanner, final InMobiAdRequestStatus inMobiAdRequestStatus) {
        // The InMobi status appears only in the log; in this branch the listener receives code 205
        // with its AdMarvelUtils reason text.
        if (listenerReference != null && listenerReference.get() != null) {
            Logging.log("InMobi SDK : onAdLoadFailed " + inMobiAdRequestStatus);
            ((AdMarvelAdapterListener) listenerReference.get()).onFailedToReceiveAd(205, AdMarvelUtils.getErrorReason(205));
        } else {
            Logging.log("InMobi SDK : onAdLoadFailed .. No listener Found");
        }
    }

    /**
     * Banners do not forward reward completion to the listener; it is only logged.
     */
    @Override
    public void onAdRewardActionCompleted(final InMobiBanner inMobiBanner, final Map<Object, Object> map) {
        Logging.log("InMobi SDK : onAdRewardActionCompleted");
    }

    @Override
    public void onAdDisplayed(final InMobiBanner inMobiBanner) {
        Logging.log("InMobi SDK : onAdDisplayed");
    }

    @Override
    public void onAdDismissed(InMobiBanner inMobiBanner) {
        // Dismissal is passed to the listener as onClose.
        if (listenerReference != null && listenerReference.get() != null) {
            ((AdMarvelAdapterListener) listenerReference.get()).onClose();
            Logging.log("InMobi SDK : onAdDismissed");
        } else {
            Logging.log("InMobi SDK : onAdDismissed .. No listener Found");
        }
    }

    @Override
    public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {
        // The interaction map is dropped and the click is forwarded with an empty string.
        if (listenerReference != null && listenerReference.get() != null) {
            Logging.log("InMobi SDK : onAdInteraction");
            ((AdMarvelAdapterListener) listenerReference.get()).onClickAd("");
        } else {
            Logging.log("InMobi SDK : onAdInteraction...no listener found");
        }

    }

    @Override
    public void onUserLeftApplication(final InMobiBanner inMobiBanner) {
        Logging.log("InMobi SDK : onUserLeftApplication");
    }
}
