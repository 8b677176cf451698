/*
 * Keeps one process-wide factory that holds the activity, GL view and system info. It builds
 * AMInterstitial objects that take the tablet or phone site ID depending on the device. instance()
 * returns null until initialize() has run and AdMarvelInitializer reports ready, so callers must
 * check for null.
 */
package com.zf.ads.admarvel.interstitial;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.ZSystemInfo;
import com.zf.ads.AdMarvelInitializer;

public class AMInterstitialFactory {

    // constants

    protected static final String TAG = "AMInterstitial";


    // constructor

    private AMInterstitialFactory(Activity activity, GLSurfaceView view, ZSystemInfo systemInfo) {
        this.m_activity = activity;
        this.m_view = view;
        this.m_systemInfo = systemInfo;
    }


    // fields

    private final Activity m_activity;
    private final GLSurfaceView m_view;
    private final ZSystemInfo m_systemInfo;


    // static methods

    public static void initialize(Activity activity, GLSurfaceView view, ZSystemInfo systemInfo) {
        Log.i(TAG, "AdMarvel interstitial factory was initialized.");
        // Calling this again replaces the factory, and interstitials created earlier keep the old
        // activity and view.
        m_factoryInstance = new AMInterstitialFactory(activity, view, systemInfo);
    }

    /**
     * Requires both initialize() and AdMarvelInitializer.isInitialized().
     */
    public static boolean isInitialized() {
        return (m_factoryInstance != null) && AdMarvelInitializer.isInitialized();
    }

    public static AMInterstitialFactory instance() {
        return isInitialized() ? m_factoryInstance : null;
    }


    // static fields

    private static AMInterstitialFactory m_factoryInstance = null;


    // methods

    public AMInterstitial createInterstitial(String name, String partnerId, String phoneSiteId, String tabletSiteId) {
        AMInterstitial interstitial;

        // Only the site ID differs between the two branches; the name and partner ID pass through
        // unchanged.
        boolean isTablet = AdMarvelUtils.isTabletDevice(m_activity);
        if (isTablet) {
            interstitial = new AMInterstitial(m_activity, m_view, m_systemInfo, name, partnerId, tabletSiteId);
        }
        else {
            interstitial = new AMInterstitial(m_activity, m_view, m_systemInfo, name, partnerId, phoneSiteId);
        }

        return interstitial;
    }
}
