/*
 * Holds up to two banners, one for each non-empty placement (direct first, then network). Calls
 * are routed to a banner by the source type that AdSourceType.fromCode decodes from an integer.
 * The constructor stores the preferences, system info and default targeting (location and carrier)
 * in static fields. The static getTargetParams merges those defaults with values read from
 * preferences on each call. setView and setLayout hand the GL view and the container to every
 * banner, and the lifecycle methods fan out to each banner in the list.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.RelativeLayout;

import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;
import com.zf.ads.banner.AdBanner;
import com.zf.ads.banner.BannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdMarvelBannerController implements BannerListener {

	/**
	 * These are static and overwritten by each construction. getTargetParams reads them, so a
	 * controller must be constructed before that method is called.
	 */
	private static AsyncPreferences m_prefs;
	protected static ZSystemInfo m_systemInfo;

	protected static Map<String, Object> m_defaultTargetParams;
	private GLSurfaceView m_view;

	private ArrayList<AdVmaxBanner> m_banners;

	public AdMarvelBannerController(Activity activity, String siteId, String direct, String network,
								   AsyncPreferences prefs, ZSystemInfo systemInfo) {
		m_prefs = prefs;
		m_systemInfo = systemInfo;
		m_banners = new ArrayList<AdVmaxBanner>();

		if (direct != null && !direct.isEmpty()) {
			m_banners.add(new AdVmaxBanner(activity, AdBanner.AdSourceType.DIRECT, siteId, direct, prefs));
		}

		if (network != null && !network.isEmpty()) {
			m_banners.add(new AdVmaxBanner(activity, AdBanner.AdSourceType.NETWORK, siteId, network, prefs));
		}

		m_defaultTargetParams = new HashMap<String, Object>();

		// Location is read only below API level 23, from the network provider's last known fix;
		// with no fix, nothing is added. A fix at 48.1, 11.5 gives GEOLOCATION "48.1,11.5".
		if (Build.VERSION.SDK_INT < 23) {
			LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				m_defaultTargetParams.put("LOCATION_OBJECT", location);
				m_defaultTargetParams.put("GEOLOCATION", location.getLatitude() + "," + location.getLongitude());
			}
		}

		TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			String carrierName = telephonyManager.getNetworkOperatorName();
			// The string is built before the name check, but it is stored only when the operator
			// name is non-empty; a name "Net" and country "fr" give "Net.fr".
			String carrier = carrierName + "." + telephonyManager.getNetworkCountryIso();
			if (carrierName != null && !carrierName.isEmpty()) {
				m_defaultTargetParams.put("CARRIER", carrier);
			}
		}
	}

	public void setView(GLSurfaceView view) {
		m_view = view;
		for (AdVmaxBanner banner : m_banners) {
			banner.setGlSurface(view);
		}
	}

	public void setLayout(RelativeLayout layout) {
		for (AdVmaxBanner banner : m_banners) {
			banner.setContainer(layout);
		}
	}

	@Override
	public void setup() { }

	@Override
	public void bannerLoaded() { }

	@Override
	public void show() {
		// Uses the code 4, decoded by AdSourceType.fromCode; hide passes the same code.
		showBanner(4);
	}

	@Override
	public void hide() {
		hideBanner(4);
	}

	/**
	 * The list is cleared after destroying, so every later routed call finds no banner.
	 */
	public void onDestroy(Activity activity) {
		for (AdVmaxBanner banner : m_banners) {
			banner.onDestroy();
		}
		m_banners.clear();
	}

	public void onPause(Activity activity) {
		for (AdVmaxBanner banner : m_banners) {
			banner.onHide();
		}
	}

	public void onResume(Activity activity) {
		for (AdVmaxBanner banner : m_banners) {
			banner.onResume();
		}
	}

	/**
	 * Calls onPause on every banner of the decoded type. If none matches and a view has been set,
	 * a BannerFailedRunnable for the code is queued on that view. With no view, nothing happens.
	 */
	public void refreshBanner(int banner) {
		AdBanner.AdSourceType sourceType = AdBanner.AdSourceType.fromCode(banner);
		boolean refreshed = false;
		for (AdVmaxBanner b : m_banners) {
			if (b.getSourceType() == sourceType) {
				b.onPause();
				refreshed = true;
			}
		}

		if (!refreshed && m_view != null) {
			m_view.queueEvent(new BannerFailedRunnable(this, banner));
		}
	}

	/**
	 * Only the first banner of the type is asked; the result is false when none matches.
	 */
	public boolean showBanner(int banner) {
		AdBanner.AdSourceType sourceType = AdBanner.AdSourceType.fromCode(banner);
		for (AdVmaxBanner b : m_banners) {
			if (b.getSourceType() == sourceType) {
				return b.isReady();
			}
		}

		return false;
	}

	public void hideBanner(int banner) {
		AdBanner.AdSourceType sourceType = AdBanner.AdSourceType.fromCode(banner);
		// Calls show on every matching banner, the same call disableBanners makes on all banners
		// before destroying them.
		for (AdVmaxBanner b : m_banners) {
			if (b.getSourceType() == sourceType) {
				b.show();
			}
		}
	}

	public void disableBanners(Activity activity) {
		for (AdVmaxBanner banner : m_banners) {
			banner.show();
		}

		onDestroy(activity);
	}

	public boolean isRichMedia(int banner) {
		AdBanner.AdSourceType sourceType = AdBanner.AdSourceType.fromCode(banner);
		for (AdVmaxBanner b : m_banners) {
			if (b.getSourceType() == sourceType) {
				return b.isRichMedia();
			}
		}
		
		return false;
	}

	public static Map<String, Object> getTargetParams() {

		String advertisingId = m_systemInfo.getAdvertisingId();
		String sessionCount = Integer.toString(m_prefs.getInt("PREFS_ADMARVEL_SESSION_COUNT"));
		String counterThisSession = Integer.toString(m_prefs.getInt("PREFS_ADMARVEL_ADS_COUNTER_THIS_SESSION"));
		String counter = Integer.toString(m_prefs.getInt("PREFS_ADMARVEL_ADS_COUNTER"));
		// The integer addition happens before string concatenation, so pack 2 and level 4 give
		// "3_5".
		String gameLevel = m_prefs.getInt("PREFS_LAST_PLAYED_PACK") + 1 +
						   "_" + (m_prefs.getInt("PREFS_LAST_PLAYED_LEVEL") + 1);
		Boolean moneySpent = m_prefs.getBoolean("PREFS_MONEY_SPENT");
		Boolean coppaRestricted = m_prefs.getBoolean("PREFS_COPPA_RESTRICTED");
		int userAge = m_prefs.getInt("PREFS_USER_AGE", 0);

		Map<String, Object> targetParams = new HashMap<String, Object>();
		// The defaults are copied in first, so a per-call key with the same name replaces them.
		targetParams.putAll(m_defaultTargetParams);
		// AGE is sent only when the user is not COPPA-restricted, and it is "0" when no age is
		// stored. COPPA itself is always sent, as "1" or "0".
		if (!coppaRestricted) {
			targetParams.put("AGE", Integer.toString(userAge));
		}
		if (advertisingId != null) {
			targetParams.put("UNIQUE_ID", advertisingId);
		}
		targetParams.put("COPPA", coppaRestricted ? "1" : "0");
		targetParams.put("SESSION_ID", sessionCount);
		targetParams.put("SESSION_COUNTER", counterThisSession);
		targetParams.put("AD_COUNTER", counter);
		targetParams.put("GAME_LEVEL", gameLevel);
		targetParams.put("HAVE_BOUGHT", moneySpent ? "1" : "0");

		// The installed list is fetched once and checked against each group of short names. A
		// group counts as installed when any one of its names matches.
		String[] packageNames = m_systemInfo.getInstalledApps(null);
		targetParams.put("SISTER_APPS_KOT", areAppsInstalled(packageNames, new String[]{"thieves"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_OR", areAppsInstalled(packageNames, new String[]{"ctr", "ctror"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_TT", areAppsInstalled(packageNames, new String[]{"timetravel", "ctrtt"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_EX", areAppsInstalled(packageNames, new String[]{"ctrexperiments", "ctrex"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_CTR2", areAppsInstalled(packageNames, new String[]{"ctr2"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_HG", areAppsInstalled(packageNames, new String[]{"cuttheropexmas"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_MON", areAppsInstalled(packageNames, new String[]{"myomnom"}) ? "1" : "0");
		targetParams.put("SISTER_APPS_ONB", areAppsInstalled(packageNames, new String[]{"bubbles"}) ? "1" : "0");

		return targetParams;
	}

	/**
	 * Rewrites appNames in place into package prefixes, so each call needs a fresh array, which
	 * every caller here passes. The trailing dot means "ctr" matches packages under its own prefix
	 * but not a package beginning with the "ctr2" prefix. An empty package list returns false.
	 */
	protected static boolean areAppsInstalled(String[] packageNames, String[] appNames) {
		// turn short app names into package prefixes
		for (int i = 0; i < appNames.length; i++) {
			appNames[i] = "com.zaldelix." + appNames[i] + ".";
		}
		for (String packageName : packageNames) {
			for (String appName : appNames) {
				if (packageName.startsWith(appName)) {
					return true;
				}
			}
		}
		return false;
	}

}
