/*
 * Wraps one AdMarvel interstitial slot in a request, show and close cycle. requestNewAd closes
 * requests through requestAllowed and arms a 10 s reset timer, and after a 2 s delay RequestAdTask
 * asks the SDK for an ad. InterstitialListener stores a received ad in pendingAd and reopens
 * requests. showAd checks the network and availability and hands display to ShowAdTask on the UI
 * thread. ShowAdTask arms a 3 s display timer that the SDK's displayed callback cancels. On close
 * the listener finishes the SDK activities it recorded, then onAdClosed resets orientation and
 * starts a RetryRequestThread; subclasses set kind and siteId in setup and override the hooks.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;
import com.velnevio.util.Logger;

import java.util.Timer;

public abstract class AdMarvelInterstitial extends ZAdInterstitial {
    protected static final String TAG = "AdMarvelInterstitial";

    /**
     * Amount of ms. to try cache ad.
     */
    protected static final long AD_TIMEOUT_MS = 10000L;

    /**
     * Amount of ms. to delay before requesting ad.
     */
    protected static final long REQUEST_DELAY_MS = 2000;

    /**
     * Amount of ms. to wait ad to be displayed.
     */
    protected static final long DISPLAY_TIMEOUT_MS = 3000;
    /**
     * Volatile because ResetRequestTask writes it from a timer thread while SDK callbacks and
     * callers read it. It is false from beginRequest until onRequestSucceeded, onRequestFailed or
     * the 10 s reset timer sets it back.
     */
    protected volatile boolean requestAllowed = true;

    protected AdMarvelInterstitialAds adMarvelAds;
    protected InterstitialListener listener;
    protected AsyncPreferences preferences;
    protected ZSystemInfo systemInfo;
    /**
     * Set by onReceiveInterstitialAd and cleared at the start of every RequestAdTask run and by
     * clearPendingAd. Being non-null is one of the three conditions isAvailable checks.
     */
    protected AdInfo pendingAd;
    protected Timer requestTimer;
    protected Timer displayTimer;
    protected String siteId;

    /**
     * The listener is attached here and again in ShowAdTask before each display.
     * setEnableClickRedirect is a static SDK setter, so it is not tied to this instance. siteId
     * stays empty until a subclass setup assigns it, and activity is the inherited field.
     */
    public AdMarvelInterstitial(Activity activity, AsyncPreferences preferences, ZSystemInfo systemInfo) {
        this.adMarvelAds = new AdMarvelInterstitialAds(activity);
        this.listener = new InterstitialListener();
        this.adMarvelAds.setListener(this.listener);
        this.pendingAd = null;
        this.siteId = "";
        AdMarvelInterstitialAds.setEnableClickRedirect(true);

        this.activity = activity;
        this.systemInfo = systemInfo;
        this.preferences = preferences;
    }

    private void cancelRequestTimer() {
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }
    }

    private void cancelDisplayTimer() {
        if (displayTimer != null) {
            displayTimer.cancel();
            displayTimer = null;
        }
    }

    /**
     * Cancelling first keeps at most one reset timer alive. If no SDK callback arrives within
     * 10000 ms, ResetRequestTask reopens requests so the slot cannot stay blocked.
     */
    private void startRequestTimer() {
        cancelRequestTimer();
        requestTimer = new Timer();
        requestTimer.schedule(new ResetRequestTask(this), AD_TIMEOUT_MS);
    }

    /**
     * If onInterstitialDisplayed has not cancelled it within 3000 ms, TimeLimitTask drives the
     * listener's close path as though the ad had closed.
     */
    final void startDisplayTimer() {
        cancelDisplayTimer();
        displayTimer = new Timer();
        displayTimer.schedule(new TimeLimitTask(this), DISPLAY_TIMEOUT_MS);
    }

    @Override
    public boolean isAvailable(int kind) {
        // kind is a bit mask. For example, with this.kind 4, a query of 6 gives 4 & 6 = 4 and
        // falls through to isAvailable, while a query of 2 gives 0 and returns false.
        return (this.kind & kind) != 0
            && isAvailable();
    }

    @Override
    public boolean isAvailable() {
        return pendingAd != null
            && adMarvelAds != null
            && adMarvelAds.isInterstitialAdAvailable();
    }

    @Override
    public boolean show(int kind, boolean isPortrait) {
        // isPortrait is not used.
        if ((this.kind & kind) == 0) return false;
        return showAd();
    }

    @Override
    public boolean showSpecific(String name, boolean isPortrait) {
        return false;
    }

    @Override
    public void requestNewAd() {
        // Both guards return silently apart from a log line. One rejects a request that is still
        // in flight; the other rejects a reload when an ad is already held.
        if (!requestAllowed) {
            Logger.warn(TAG, "Tried to request new interstitial [" + name() + "], but it already being requested.");
            return;
        }
        if (isAvailable()) {
            Logger.warn(TAG, "Won't request new interstitial [" + name() + "], because it was loaded already.");
            return;
        }
        // Requests are closed before the delay is scheduled, so a second call during the 2000 ms
        // wait is turned away by the first guard.
        beginRequest();
        // Each call starts a new Timer, so RequestAdTask runs on that timer's thread and not on
        // the UI thread.
        new Timer().schedule(new RequestAdTask(this), REQUEST_DELAY_MS);
    }

    /**
     * Returns true once display is queued on the UI thread, not once the ad is on screen. With
     * network type 0 it returns false without requesting. With no ad it starts a request and
     * returns false, so a later call can succeed.
     */
    protected boolean showAd() {
        if (this.systemInfo.getNetworkType() == 0) {
            return false;
        }

        if(!isAvailable()) {
            this.requestNewAd();
            return false;
        }

        Logger.info(TAG, "Showing banner [" + name() + "]:");
        Logger.info(TAG, "----> partner_id: YOUR_PARTNER_ID");
        Logger.info(TAG, "----> site_id:    " + this.siteId);

        activity.runOnUiThread(new ShowAdTask(this));
        return true;
    }

    /**
     * Called by ShowAdTask when display throws. Going through onAdClosed means orientation is
     * reset and a retry is started even though nothing was shown.
     */
    protected void clearPendingAd() {
        pendingAd = null;
        onAdClosed();
    }

    protected void onAdShown() {
    }

    /**
     * May be called from an SDK callback or a timer thread, so the orientation change is posted to
     * the UI thread.
     */
    protected void onAdClosed() {
        activity.runOnUiThread(new OrientationResetTask(this));
        new RetryRequestThread(this).start();
    }

    protected void beginRequest() {
        requestAllowed = false;
        startRequestTimer();
    }

    protected void onClicked() {
        activity.runOnUiThread(new ClickTask(this));
    }

    /**
     * Success and failure both reopen requests and stop the reset timer; only pendingAd tells them
     * apart.
     */
    protected void onRequestSucceeded() {
        requestAllowed = true;
        cancelRequestTimer();
    }

    protected void onRequestFailed() {
        requestAllowed = true;
        cancelRequestTimer();
    }

    /**
     * Holds the three values that displayInterstitial needs, captured together when the ad
     * arrives.
     */
    static class AdInfo {
        public final AdMarvelUtils.SDKAdNetwork network;
        public final String siteId;
        public final AdMarvelAd ad;

        public AdInfo(AdMarvelUtils.SDKAdNetwork network, String siteId, AdMarvelAd ad) {
            this.network = network;
            this.siteId = siteId;
            this.ad = ad;
        }
    }

    /**
     * Records the SDK's own activities as they launch so that closing can finish them. It also
     * registers an app-wide watcher that turns an unexpected destruction of either activity into a
     * close.
     */
    class InterstitialListener implements AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {
        private AdMarvelActivity mediaActivity = null;
        private AdMarvelVideoActivity videoActivity = null;
        private ActivityWatcher lifecycleWatcher = null;

        @Override
        public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity videoActivity, AdMarvelInterstitialAds adMarvelInterstitialAds) {
            Logger.info(TAG, "AdMarvel video activity has been launched [" + name() + "].");
            this.videoActivity = videoActivity;
            // Registered on the Application because the SDK activity is not ours, so only app-wide
            // callbacks see it being destroyed. One watcher serves both SDK activities.
            if (lifecycleWatcher == null) {
                lifecycleWatcher = new ActivityWatcher();
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleWatcher);
            }
        }

        @Override
        public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity, AdMarvelInterstitialAds adMarvelInterstitialAds) {
            Logger.info(TAG, "AdMarvel activity has been launched [" + name() + "].");
            this.mediaActivity = adMarvelActivity;
            if (lifecycleWatcher == null) {
                lifecycleWatcher = new ActivityWatcher();
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleWatcher);
            }
        }

        @Override
        public void onClickInterstitialAd(String clickUrl, AdMarvelInterstitialAds adMarvelInterstitialAds) {
            Logger.info(TAG, "Interstitial [" + name() + "] has been clicked.");
            Logger.info(TAG,"----> Click url: '" + clickUrl + "'.");
            onClicked();
        }

        @Override
        public void onCloseInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
            Logger.info(TAG, "Interstitial was closed [" + name() + "].");

            try {
                if (lifecycleWatcher != null) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleWatcher);
                    lifecycleWatcher = null;
                }
                if (mediaActivity != null) {
                    mediaActivity.finish();
                    mediaActivity = null;
                }
                if (videoActivity != null) {
                    videoActivity.finish();
                    videoActivity = null;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            onAdClosed();
        }

        @Override
        public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
            Logger.info(TAG, "Failed to receive an interstitial [" + name() + "]:");
            Logger.info(TAG, "----> sdkAdNetwork: " + sdkAdNetwork);
            Logger.info(TAG, "----> siteId:       " + adMarvelInterstitialAds.getSiteId());
            Logger.info(TAG, "----> errorCode:    " + errorCode);
            Logger.info(TAG, "----> errorReason:  " + errorReason.toString());
            // SponsorshipInterstitial overrides this to also hide its spinner.
            onRequestFailed();
        }

        @Override
        public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, AdMarvelInterstitialAds adMarvelInterstitialAds, AdMarvelAd adMarvelAd) {
            String siteId = adMarvelAd.getSiteId();
            Logger.info(TAG, "Interstitial has been fetched successfully [" + name() + "]:");
            Logger.info(TAG, "------> sdkAdNetwork: " + sdkAdNetwork);
            Logger.info(TAG, "------> siteId:       " + siteId);
            Logger.info(TAG, "------> adMarvelAd:   " + adMarvelAd);
            // pendingAd must be set before onRequestSucceeded, because SponsorshipInterstitial's
            // override re-enters showSpecific, which reads pendingAd to decide whether to display.
            pendingAd = new AdInfo(sdkAdNetwork, siteId, adMarvelAd);
            onRequestSucceeded();
        }

        @Override
        public void onRequestInterstitialAd(AdMarvelInterstitialAds adMarvelInterstitialAds) {
            Logger.info(TAG, "Interstitial request has been sent [" + name() + "].");
        }

        @Override
        public void onInterstitialDisplayed(AdMarvelInterstitialAds ads) {
            Logger.info(TAG, "Interstitial has been displayed [" + name() + "].");
            // Stops TimeLimitTask from forcing a close once the SDK confirms the ad is on screen.
            cancelDisplayTimer();
        }


        private class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == null) return;
                // Compared by identity with the recorded SDK activities. A match means the
                // activity went away without a close callback, so the close path is run by hand.
                if (mediaActivity == activity || videoActivity == activity) {
                    Logger.warn(TAG, "AdMarvel activity died where it was not expected to! Will try to restore...");
                    onCloseInterstitialAd(adMarvelAds);
                }
            }
        }
    }
}
