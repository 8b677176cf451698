// Stand-in for the AdMarvel ad SDK (an outside ad service): the set-up calls the project makes.
// It mediates no networks and takes their credentials only as given; once initialized, its ads
// (AdMarvelInterstitialAds, AdMarvelNativeAd) fill every request with a blank placeholder ad, and
// before initialize or after uninitialize they fail each request as SDK_NOT_INITIALIZED.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class AdMarvelUtils {
    public enum SDKAdNetwork {
        /** The SDK's own ads: the stand-in's placeholders. */
        ADMARVEL,
        INMOBI,
        HEYZAP,
        UNITYADS,
        ADCOLONY,
        VUNGLE,
        YUME
    }

    public enum ErrorReason {
        UNKNOWN(0),
        SDK_NOT_INITIALIZED(1);

        public final int code;

        ErrorReason(int code) {
            this.code = code;
        }
    }

    private static volatile boolean initialized;

    public static boolean isTabletDevice(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void initialize(Activity activity, Map<SDKAdNetwork, String> networkCredentials) {
        initialized = true;
    }

    public static void uninitialize(Activity activity) {
        initialized = false;
    }

    /** The stand-in's own: whether its ads serve requests. */
    public static boolean isInitialized() {
        return initialized;
    }

    /** The stand-in writes no log of its own. */
    public static void enableLogging(boolean enable) {
    }

    /** The placeholder ads have no options (such as a close-button image) to take. */
    public static void setAdMarvelOptionalFlags(Map<String, String> flags) {
    }

    public static ErrorReason getErrorReason(int errorCode) {
        for (ErrorReason reason : ErrorReason.values()) {
            if (reason.code == errorCode) {
                return reason;
            }
        }
        return ErrorReason.UNKNOWN;
    }
}
