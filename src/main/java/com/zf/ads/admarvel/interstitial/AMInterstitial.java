/*
 * Wraps one AdMarvel interstitial slot. request() waits 2 s on a timer thread and then asks the
 * SDK for an ad. The listener stores the fetched ad in m_interParams, and show() displays it on
 * the UI thread. m_canRequestNewAd turns false when a request starts and true again on success, on
 * failure, or after a 10 s timeout, so a lost callback cannot block requests for good. Clicks and
 * closes reach native code on the GL thread through the view's event queue.
 */
package com.zf.ads.admarvel.interstitial;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.velnevio.ZSystemInfo;
import com.zf.ads.admarvel.AdMarvelBannerController;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AMInterstitial {
    // constants
    protected static final String TAG = "AMInterstitial";

    // fields
    protected InterstitialParams m_interParams;
    protected Activity m_activity;
    protected GLSurfaceView m_view;
    protected AdMarvelInterstitialAds m_adMarvelInterstitialAds;
    protected AdMarvelListenerImpl m_adMarvelInterstitialAdsListener;
    protected ZSystemInfo m_systemInfo;
    protected Timer m_requestTimer;
    protected String m_name;
    protected String m_partnerID;
    protected String m_siteID;

    /**
     * Volatile because timer threads, the caller's thread and SDK listener callbacks all write it.
     */
    protected volatile boolean m_canRequestNewAd = true;

    public AMInterstitial(Activity activity, GLSurfaceView view, ZSystemInfo systemInfo, String name, String partnerID, String siteID) {
        m_adMarvelInterstitialAds = new AdMarvelInterstitialAds(activity);
        m_adMarvelInterstitialAdsListener = new AdMarvelListenerImpl(this);
        m_adMarvelInterstitialAds.setListener(m_adMarvelInterstitialAdsListener);

        m_name = name;
        m_partnerID = partnerID;
        m_siteID = siteID;
        m_interParams = null;

        AdMarvelInterstitialAds.setEnableClickRedirect(true);

        m_systemInfo = systemInfo;
        m_view = view;
        m_activity = activity;
    }

    /**
     * Cancel stops the pending timeout, and setting the field to null marks that no timer is live.
     */
    private void abortRequestTimer() {
        if (m_requestTimer != null) {
            m_requestTimer.cancel();
            m_requestTimer = null;
        }
    }

    /**
     * Replaces any earlier timer so only one timeout is pending. After REQUEST_TIMER_TIMEOUT,
     * requests are allowed again even if the SDK never calls back.
     */
    private void rescheduleRequestTimer() {
        abortRequestTimer();
        m_requestTimer = new Timer();
        m_requestTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                m_canRequestNewAd = true;
            }
        }, REQUEST_TIMER_TIMEOUT);
    }

    /**
     * True only after a fetch has stored m_interParams and the SDK still reports an ad ready. A
     * new request or a show error clears m_interParams.
     */
    public boolean isAvailable() {
        return m_interParams != null && m_adMarvelInterstitialAds != null && m_adMarvelInterstitialAds.isInterstitialAdAvailable();
    }

    protected static final long REQUEST_TIMER_DELAY = 2000;
    /**
     * Counted from the start of request(), so it covers the 2 s delay plus 8 s for the SDK to
     * answer.
     */
    protected static final long REQUEST_TIMER_TIMEOUT = 10000;

    public void request() {
        if (!m_canRequestNewAd) {
            Log.w(TAG, "Tried to request new interstitial [" + name() + "], but it already being requested.");
            return;
        }

        if (isAvailable()) {
            Log.w(TAG, "Won't request new interstitial [" + name() + "], because it was loaded already.");
            return;
        }

        onInterstitialRequestStarted();
        (new Timer()).schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Cleared before the request so isAvailable stays false until
                    // onReceiveInterstitialAd stores new parameters.
                    m_interParams = null;
                    final Map<String, Object> targetParams = AdMarvelBannerController.getTargetParams();
                    Log.i(TAG, "Requesting new interstitial [" + name() + "]:");
                    Log.i(TAG, "----> target params: " + targetParams.toString());
                    Log.i(TAG, "----> siteId: " + m_siteID);

                    m_adMarvelInterstitialAds.requestNewInterstitialAd(m_activity, targetParams, m_partnerID, m_siteID);
                }
                catch (Exception e) {
                    // A throw here reopens requests at once instead of waiting for the 10 s
                    // timeout.
                    onInterstitialRequestFailed();
                    e.printStackTrace();
                }
            }
        }, REQUEST_TIMER_DELAY);
    }
    
    protected String name() {
        return m_name;
    }

    protected boolean show() {
        boolean result = false;

        // Shows only when getNetworkType() is nonzero and an ad is available. A true result means
        // the display was scheduled on the UI thread, not that it succeeded.
        if (m_systemInfo.getNetworkType() != 0 && isAvailable()) {
            Log.i(TAG, "Showing banner ["+name()+"]:");
            Log.i(TAG, "----> partner_id: " + m_partnerID);
            Log.i(TAG, "----> site_id:    " + m_siteID);

            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        m_adMarvelInterstitialAds.displayInterstitial(m_activity,
                                m_interParams.sdkAdNetwork,
                                m_interParams.siteId,
                                m_interParams.adMarvelAd);
                        onInterstitialWillShow();
                    }
                    catch (Exception e) {
                        onInterstitialShowError();
                        e.printStackTrace();
                    }
                }
            });

            result = true;
        }

        return result;
    }

    /**
     * Dropping the parameters makes isAvailable false, and the close path then notifies native
     * code just as a real close would.
     */
    protected void onInterstitialShowError() {
        m_interParams = null;
        onInterstitialClosed();
    }

    protected void onInterstitialWillShow() {
    }

    /**
     * Orientation goes to the UI thread and the native call goes to the GL thread. The two are
     * queued independently, so their relative order is not fixed.
     */
    protected void onInterstitialClosed() {
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the requested orientation once the interstitial is gone; only case 0 is used.
                switch (0) {
                    case 0: {
                        try {
                            m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            m_activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        });

        m_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeInterstitialClosed();
            }
        });
    }

    protected native void nativeInterstitialClosed();

    protected void onInterstitialRequestStarted() {
        // Set before the delayed request is scheduled, so a second request() during the 2 s delay
        // is rejected.
        m_canRequestNewAd = false;
        rescheduleRequestTimer();
    }

    protected void onInterstitialRequestFailed() {
        m_canRequestNewAd = true;
        abortRequestTimer();
    }

    protected void onInterstitialRequestSucceeded() {
        m_canRequestNewAd = true;
        abortRequestTimer();
    }

    protected void onInterstitialPressed() {
        m_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                nativeInterstitialPressed();
            }
        });
    }

    protected native void nativeInterstitialPressed();
}
