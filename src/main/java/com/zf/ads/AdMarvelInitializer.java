/*
 * Sets up the AdMarvel SDK each time it is constructed. It reads the ad-disabled preference,
 * builds a map from ad network to credential string, and passes that map to
 * AdMarvelUtils.initialize. Success is recorded in a static flag, and zOnDestroy checks that flag
 * before calling uninitialize. Both flags are static, so every instance and every caller of
 * isInitialized and isAdsDisabled shares them.
 */
package com.zf.ads;

import android.app.Activity;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelUtils.SDKAdNetwork;
import com.velnevio.ActivityLifecycle;
import com.velnevio.AsyncPreferences;

import java.util.HashMap;
import java.util.Map;

public class AdMarvelInitializer implements ActivityLifecycle {
	private static boolean	initialized = false;
	private static boolean	adsDisabled = false;
	public static boolean isInitialized() { return initialized; }
	public static boolean isAdsDisabled() { return adsDisabled; }
	private Activity activity;
	public AdMarvelInitializer(Activity activity, AsyncPreferences prefs) {
		adsDisabled = prefs.getBoolean("PREFS_AD_DISABLED");

		this.activity = activity;
		// A network gets an entry only when its credential strings are non-empty. Compound values
		// are joined with "|": for example, the AdColony value is "1.1.0|" followed by the app id,
		// another "|" and the zone string.
		Map<SDKAdNetwork, String> networkCredentials = new HashMap<AdMarvelUtils.SDKAdNetwork, String>();
		if ("YOUR_INMOBI_ACCOUNT_ID".length() > 0) {
			networkCredentials.put(SDKAdNetwork.INMOBI, "YOUR_INMOBI_ACCOUNT_ID");
		}
		if ("YOUR_HEYZAP_PUBLISHER_ID".length() > 0) {
			// The Heyzap value gets the extra suffix only when the two literals are equal, which
			// they are not here.
			networkCredentials.put(SDKAdNetwork.HEYZAP, "YOUR_HEYZAP_PUBLISHER_ID"+("google".equals("amazon") ? ",HeyzapAds.AMAZON" : ""));
		}
		if ("YOUR_UNITYADS_GAME_ID".length() > 0) {
			networkCredentials.put(SDKAdNetwork.UNITYADS, "YOUR_UNITYADS_GAME_ID");
		}
		if ("YOUR_ADCOLONY_ZONE_ID".length() > 0 && "YOUR_ADCOLONY_ZONE_ID".length() > 0
			&& "YOUR_ADCOLONY_APP_ID".length() > 0 && "YOUR_ADCOLONY_APP_ID".length() > 0) {
			String zones = AdMarvelUtils.isTabletDevice(activity)
					? "YOUR_ADCOLONY_ZONE_ID"
					: "YOUR_ADCOLONY_ZONE_ID";
			networkCredentials.put(SDKAdNetwork.ADCOLONY, "1.1.0"+"|"+"YOUR_ADCOLONY_APP_ID"+"|"+zones);
		}
		if ("YOUR_VUNGLE_APP_ID".length() > 0) {
			networkCredentials.put(SDKAdNetwork.VUNGLE, "YOUR_VUNGLE_APP_ID");
		}
		if ("YOUR_YUME_DOMAIN_ID".length() > 0 && "http://plg1.yumenetworks.com".length() > 0) {
			networkCredentials.put(SDKAdNetwork.YUME, "YOUR_YUME_DOMAIN_ID"+"|"+"http://plg1.yumenetworks.com");
		}

		// A failure is only printed, and initialized then stays false, so zOnDestroy skips
		// uninitialize.
		try {
			AdMarvelUtils.initialize(activity, networkCredentials);
			// The argument evaluates to false, so SDK logging is switched off.
			AdMarvelUtils.enableLogging("release".contains("debug"));

			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void zOnPause() {
	}

	@Override public void zOnResume() {
	}

	@Override public void zOnDestroy() {
		if (initialized) {
			AdMarvelUtils.uninitialize(activity);
		}
	}
}
