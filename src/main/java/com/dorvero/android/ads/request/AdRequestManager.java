/*
 * Builds and queues the SDK's requests: the main ad POST, the recommend and VAST redirect GETs,
 * the VAST tracking, impression, click and error pings, and picture downloads, all through the
 * queue held by RequestQueueHolder. requestAd stores the Context that the other methods hand to
 * HeaderBuilder. It gathers device, app, location and user data into a parameter map through
 * buildRequestParams and sets the X-VSERV headers. The main request is tagged with the zone id so
 * that cancelRequest can drop it. queryString is shared with AdRequest, which fills it while it
 * builds the body.
 */
package com.dorvero.android.ads.request;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.WebView;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.User;
import com.dorvero.android.ads.request.headers.ContextHeaders;
import com.dorvero.android.ads.util.AdUtils;
import com.dorvero.android.ads.util.Constants;
import com.dorvero.android.ads.util.HeaderBuilder;
import com.dorvero.android.ads.volley.DefaultRetryPolicy;
import com.dorvero.android.ads.volley.RequestQueue;
import com.dorvero.android.ads.volley.Response.ErrorListener;
import com.dorvero.android.ads.volley.Response.Listener;
import com.dorvero.android.ads.volley.toolbox.ImageRequest;
import com.dorvero.android.ads.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class AdRequestManager {
	/**
	 * Last ad request queued by requestAd; cancelRequest cancels it.
	 */
	private StringRequest currentRequest;
	/**
	 * Queue captured at the last requestAd, which cancelRequest uses to drop every request tagged
	 * with zoneId.
	 */
	private RequestQueue requestQueue;
	private String zoneId;
	/**
	 * When true, buildRequestParams reports screen dimensions measured against a 50 dp inset.
	 */
	private boolean insetEnabled = false;
	/**
	 * Set by requestAd and read by the other request methods when they build headers;
	 * downloadRecommendAd does nothing while it is null.
	 */
	Context context = null;
	/**
	 * AdRequest appends URL-encoded pairs to this field; this class does not clear it between
	 * requests.
	 */
	String queryString = "";

	/**
	 * Does nothing when context is null; otherwise the zone id, headers, parameters and retry
	 * policy are set before the request is queued.
	 */
	public final void requestAd(Context context, int timeout, 
			Listener<String> vectorAdListener,
			ErrorListener vectorErrorListener, String zoneid, String advertisingId,
			User user, Map<String, String> extradata, int vecroradefaultorientation, boolean isTestMode,
			String currentlatLong, String adtypeString, String minAdDuration,
			String maxad, String preferredLength, int adScreenOrientation, String contextHeader) {
		if (context != null) {
			this.context=context;
		    zoneId = zoneid;
			HashMap<String, String> params = buildRequestParams(context, zoneId, advertisingId, user, vecroradefaultorientation,
					isTestMode, currentlatLong, adtypeString, minAdDuration, maxad, preferredLength, adScreenOrientation);
			String baseUrl = null;
			String queauryParams=null;
			try {
				// The encoded zone id is the whole query string, so a zone id of ab c gives ?ab+c;
				// a null zone id throws here.
				queauryParams = "?" + URLEncoder.encode(zoneId, "UTF-8");
				baseUrl = "https://ads.adserver.example/delivery/adapi.php" + queauryParams;
				Map<String, String> requestHeaders = new HashMap<String, String>();
				//Context Header
				if (!TextUtils.isEmpty(ContextHeaders.header)) {
					if (ContextHeaders.header.equals("blank_header")){
						requestHeaders.put("X-VSERV-CONTEXT","");
					} else{
						requestHeaders.put("X-VSERV-CONTEXT", ContextHeaders.header);
					}
				}
				// Get Context Header from the App
				SharedPreferences sharedPrefs = context.getSharedPreferences("vser_app_preference", Context.MODE_PRIVATE);
				String contextHeaderFromApp = sharedPrefs.getString("X-VSERV-STORE","");
				
				//Universal Header
				if (!TextUtils.isEmpty(contextHeader)) {
					if (contextHeader.equals("blank_header")){
						requestHeaders.put("X-VSERV-UNIVERSAL","");
					} else{
						requestHeaders.put("X-VSERV-UNIVERSAL", contextHeader);
					}
				}
				//Store Header from the APP
				if (!TextUtils.isEmpty(contextHeaderFromApp)) {
					if (contextHeaderFromApp.equals("blank_header")){
						requestHeaders.put("X-VSERV-STORE","");
					} else{
						requestHeaders.put("X-VSERV-STORE", contextHeaderFromApp);
					}
				}
				
				requestHeaders.put("accept-encoding", "gzip");
				
				Log.d("vmax", "The request Headers = "+requestHeaders.toString());
				// 1 = POST
				currentRequest = new AdRequest(this, 1, baseUrl, vectorAdListener,vectorErrorListener, requestHeaders, params, "https://ads.adserver.example/delivery/adapi.php");
				// Set the retry policies
				currentRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, 1, 1.0f));
				// Disabling the cache for all requests
				currentRequest.setShouldCache(false);
				// Setting the tag to cancel requests in all activities
		        currentRequest.setTag(zoneId);
				// The process-wide queue stays null until RequestQueueHolder.initialize has run.
				requestQueue = RequestQueueHolder.INSTANCE.getRequestQueue();
				requestQueue.add(currentRequest);
			} catch (Exception e) {
				// Every exception from the block above is rethrown unchecked with this message,
				// for example a NullPointerException from a queue that was never initialized.
				throw new RuntimeException("Encoding not supported: UTF-8", e);
			}
		}
	}
	
	/**
	 * Cancels the last ad request, then all requests tagged with the zone id; each step is skipped
	 * while its field is still null, and any exception is swallowed.
	 */
	public final void cancelRequest(){
        try{
            if(currentRequest != null){
            	Log.i("vmax", "CAncel Ad Request");
                currentRequest.cancel();
            }
            if(requestQueue!=null && zoneId!=null){
            	requestQueue.cancelAll(zoneId);
            }
        }catch(Exception e){
        }
    }
	
	
	
	/**
	 * To pass the sdk params along with the request
	 */
	private HashMap<String, String> buildRequestParams(Context context, String zoneid, String advertisingId, User user,
			int vecroradefaultorientation, boolean isTestMode, String currentlatLong, String adtypeString,
			String minAdDuration, String maxad, String preferredLength, int adScreenOrientation) {
		// context must be an Activity, or the cast just below throws ClassCastException; keys are
		// short codes, and a later put with the same key replaces an earlier one.
		HashMap<String, String> params = new HashMap<String, String>();
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int screenHeight = dm.heightPixels;
	    int screenWidth = dm.widthPixels;
	    // Each dimension becomes its distance from 50 dp. Example: if dpToPx(50) returns 100, a
	    // 720 px width becomes 620, while a 60 px width becomes 40.
	    if(insetEnabled){
	    	if(AdUtils.dpToPx(50)< screenWidth){
	    		screenWidth=screenWidth - AdUtils.dpToPx(50);
	    	}else {
	    		screenWidth=AdUtils.dpToPx(50)- screenWidth;
	    	}
	    	if(AdUtils.dpToPx(50)< screenHeight){
	    		screenHeight=screenHeight - AdUtils.dpToPx(50);
	    	}else {
	    		screenHeight=AdUtils.dpToPx(50)- screenHeight;
	    	}	
	    }
        // The current configuration's locale feeds the lc parameter.
        Locale loc = context.getResources().getConfiguration().locale;

		// Fixed values put by each call, plus the library version.
		params.put("zoneid", zoneid); 
		params.put("app", "1");
		params.put("ml", "html");
		params.put("h5", "1");
		params.put("vr", Constants.LIBRARY_VERSION);
		params.put("showat", "in");
		
		
		//To check for Unity Bridge Clas present
		try {
			// When the Unity bridge class loads, the shared VmaxAdView.isUnityPresent flag is set
			// and a partner id is sent; if it is missing, the flag is cleared.
			Class<?> classType = Class.forName("com.dorvero.unity.plugin.android.UnityBridge");
			if (classType != null) {
				VmaxAdView.isUnityPresent = true;
				params.put("partnerid", "5762");
			} 
		} catch (ClassNotFoundException e) {
			VmaxAdView.isUnityPresent = false;
			Log.i("vmax", "Unity bridge class not found:: ");
		}
		
		
		// Optional caller values are put only when non-null; an empty string is still put here,
		// and AdRequest drops it later.
		if (currentlatLong != null) {
			params.put("lid", currentlatLong);
		}
		if (adtypeString != null) {
			params.put("iap", adtypeString);
		}
		if (minAdDuration != null) {
			params.put("inc", minAdDuration);
		}
		if (maxad != null) {
			params.put("sec", maxad);
		}
		if (preferredLength != null) {
			params.put("loa", preferredLength);
		}
	    // This WebView is created only to read its scale, and destroyed once it is read.
	    WebView webView = new WebView(context);
		// getScale returns a float, which is sent as text such as 2.0.
		params.put("zf", webView.getScale() + "");
		webView.destroy();
		// Joins the three-letter language code and the country, e.g. eng_US for English in the
		// United States.
		params.put("lc", loc.getISO3Language() + "_" + loc.getCountry());
		// Sends the default zone's long display name, not its id.
		params.put("tz", TimeZone.getDefault().getDisplayName());
		params.put("ua", HeaderBuilder.getUserAgent(context));
		
		String orient = "";
		// ao is l for landscape, p for portrait, and an empty string for any other value, which
		// AdRequest then drops.
		if (adScreenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			orient = "l";
		} else if (adScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			orient = "p";
		}
		params.put("ao", orient);

		String value = "";
		// 0 maps to l and 1 maps to p; any other value leaves ro out.
		if (vecroradefaultorientation == 0) {
			value = "l";
		} else if (vecroradefaultorientation == 1) {
			value = "p";
		}
		if(!TextUtils.isEmpty(value)){
		params.put("ro", value);
		}

		// In landscape, height and width are swapped so the size is reported in portrait terms.
		// Example: a 1920x1080 landscape display gives sw 1080 and sh 1920.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			params.put("sw", screenHeight + "");
			params.put("sh", screenWidth + "");
		} else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			params.put("sw", screenWidth + "");
			params.put("sh", screenHeight + "");
		} else {
			//Default (Portrait)
			params.put("sw", screenWidth + "");
			params.put("sh", screenHeight + "");
		}

		try {
			// Any failure in this block is ignored, and the keys after it are still built.
			TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String networkOperator = tel.getNetworkOperator();
			String simOperator = tel.getSimOperator();
			params.put("no", networkOperator);
			params.put("so", simOperator);

			if (AdUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION") || AdUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
				// The cast assumes a GSM cell location; any other type throws ClassCastException,
				// which the catch swallows, so lac and ce are left out.
				GsmCellLocation location = (GsmCellLocation) tel.getCellLocation();
				if (location != null) {
					int cellid = location.getCid();
					int lac = location.getLac();
					params.put("lac", lac + "");
					params.put("ce", cellid + "");
				}
			}

		} catch (Exception e) {
		}

		try {
			if (AdUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || AdUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
				// Indexes 0 to 2 are read as latitude, longitude and accuracy. An array shorter
				// than three throws, and the catch then leaves all three keys out.
				Double[] loc_lat_lng = AdUtils.getLocation(context);
				if (loc_lat_lng != null && loc_lat_lng.length > 0) {
					String lat = loc_lat_lng[0] + "";
					String lon = loc_lat_lng[1] + "";
					String accuracy = loc_lat_lng[2] + "";
					// String concatenation turns a null Double into the text null, which is why
					// that text is checked as well as emptiness.
					if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon) && !lat.equals("null") && !lon.equals("null")) {
						params.put("lat", lat);
						params.put("lon", lon);
						params.put("accu", accuracy);
					}
				}
			}
		} catch (Exception e) {
		}
		// Must run before addSdkClassNames, which reads the Constants.fBPackage value that this
		// call sets or clears.
		isPackageInstalled("com.facebook.katana", context);
		addSdkClassNames(params);
		
		
		// To Pass Test Mode Params
		if (isTestMode) {
			params.put("tm", "1");
		} else {
			params.put("tm", "0");
		}
		// TO pass app id
		params.put("ap", AdUtils.getAppId(context));
		// To pass device serial number
		params.put("sn",AdUtils.getDeviceSerial(context, zoneid));
		// To pass Installed Info
		params.put("ii",AdUtils.getInstallInfo(context, zoneid));
		// To pass wifi ssid
		params.put("ssid", AdUtils.getWifiSsid(context));
		// To pass app name, package and version
		PackageInfo pInfo = new PackageInfo();
		// Adds the app label, package name and version name; if the package is not found, all
		// three keys are left out.
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			PackageManager manager = context.getPackageManager();
			ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			String AppName = (String) applicationInfo.loadLabel(manager);
			params.put("mn", AppName);
			params.put("ai", pInfo.packageName);
			params.put("av", pInfo.versionName);
		} catch (NameNotFoundException e) {
		}
		// To Pass Adv id
		params.put("advid", advertisingId);
		
		// User fields are put only when non-empty, and dob is sent in its toString form.
		if (user != null) {
			if (user.dob != null && !TextUtils.isEmpty(user.dob.toString())) {
				params.put("dob", user.dob.toString());
			}
			if (!TextUtils.isEmpty(user.age)) {
				params.put("ag", user.age);
			}
			if (!TextUtils.isEmpty(user.gender)) {
				// male or female, in any letter case, becomes M or F; any other text is sent as
				// given.
				if (user.gender.equalsIgnoreCase("male")) {
					params.put("gn", "M");
				} else if (user.gender.equalsIgnoreCase("female")) {
					params.put("gn", "F");
				} else {
					params.put("gn", user.gender);
				}
			}
			if (!TextUtils.isEmpty(user.email)) {
				params.put("em", user.email);
			}
			if (!TextUtils.isEmpty(user.country)) {
				params.put("co", user.country);
			}
			if (!TextUtils.isEmpty(user.city)) {
				params.put("ci", user.city);
			}

		}
		return params;
	}
	
	/**
	 * Builds a comma-separated list under the se key from the rows of
	 * Constants.SdkClassNames.classNames. A name is added only when its text does not already
	 * appear in se, so a name that is a substring of an earlier one is also skipped.
	 */
	private static void addSdkClassNames(HashMap<String, String> params) {
		String se = null;
		try {
			
			// For a row A,B,C,D,E: if A is missing, nothing is added. If B is missing, D is added
			// only when C loads. If only C is missing, D is added. If all three load, D, E and
			// every later entry are added.
			for (int k = 0; k < Constants.SdkClassNames.classNames.length; k++) {
				for (int i = 0; i < Constants.SdkClassNames.classNames[k].length; i++) {
					// the first three entries of a row are classes to look up
					if (i < 3) {
						try {
							// A loaded class moves the scan to the next entry, except that a
							// facebook class ends the row when Constants.fBPackage is null.
							String className = Class.forName(Constants.SdkClassNames.classNames[k][i]).getName();
							if (className.indexOf("facebook") != -1) {
								if (Constants.fBPackage == null)
									break;
							}
							continue;

						} catch (ClassNotFoundException e) {
							// class missing: report the entry that follows the next available class
							if (i == 0)
								break;
							// With the second class missing, the row ends here either way, and the
							// fourth entry is added only if the third class loads.
							if (i == 1) {
								try {
									String adMob = Class.forName(Constants.SdkClassNames.classNames[k][i + 1]).getName();
									if (adMob != null) {
										if (se != null && se.length() > 0) {
											if (se.indexOf(Constants.SdkClassNames.classNames[k][i + 2]) == -1)
												se = se + "," + Constants.SdkClassNames.classNames[k][i + 2];
										} else {
											se = Constants.SdkClassNames.classNames[k][i + 2];
										}
										break;
									}
								} catch (Exception localE) {
									break;
								}

							}

							// Reached only when the third class is missing: the fourth entry is
							// added and the row ends.
							try {
								if (se != null && se.length() > 0) {
									if (se.indexOf(Constants.SdkClassNames.classNames[k][i + 1]) == -1)
										se = se + "," + Constants.SdkClassNames.classNames[k][i + 1];
								} else {
									se = Constants.SdkClassNames.classNames[k][i + 1];
								}
								break;
							} catch (Exception localE) {
								break;
							}

						} catch (Exception e) {
							continue;
						}

					} else { // remaining entries are reported as they are
						try {
							// All three classes loaded, so each entry from the fourth on is added
							// unless its text is already in se.
							if (se != null && se.length() > 0) {
								if (se.indexOf(Constants.SdkClassNames.classNames[k][i]) == -1)
									se = se + "," + Constants.SdkClassNames.classNames[k][i];
							} else {
								se = Constants.SdkClassNames.classNames[k][i];
							}
							continue;

						} catch (Exception e) {
							continue;
						}

					}
				}
			}
		} catch (Exception e) {
		}

		// se stays null when no row added anything, and then no se key is sent.
		if (se != null) {
			try {
				params.put("se", se);

			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * To check if facebook app is installed.
	 */
	private static boolean isPackageInstalled(String packageName, Context context) {
	      // Sets Constants.fBPackage to the name when the package manager finds the package, and
	      // to null otherwise.
	      PackageManager pm = context.getPackageManager();
	      try {
	         pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
	         Constants.fBPackage = packageName;
	         Log.i("vmax", "Facebook App present: "+Constants.fBPackage);
	         return true;
	      } catch (NameNotFoundException e) {
	    	  Constants.fBPackage = null;
	  	    	Log.i("vmax", "Facebook App Not installed: "+Constants.fBPackage);
	         return false;
	      }
	   }

	public final void downloadRecommendAd(String url, Listener<String> listener, ErrorListener errorListener) {
		// Skipped silently until requestAd has stored a context; any exception while queueing is
		// swallowed.
		if (context!=null) {
			Log.i("vmax", "downloadRecommendAd url:: "+url);
			Log.d("vmax", "downloadRecommendAd request header******** = "+HeaderBuilder.getRequestHeaders(context));
			try {
				// 0 = GET
				StringRequest recommendRequest = new RecommendAdRequest(this, 0, url, listener,
						errorListener, HeaderBuilder.getRequestHeaders(context));
				// Disabling the cache for all requests
				recommendRequest.setShouldCache(false);
				RequestQueueHolder.INSTANCE.getRequestQueue().add(recommendRequest);
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * Has no context check, so HeaderBuilder can receive a null context here. The tag
	 * ad_request_tag differs from the zone id, so cancelRequest's cancelAll does not reach this
	 * request unless the zone id has that same text.
	 */
	public final void downloadVastRedirect(Listener<String> listener, ErrorListener errorListener, String url) {
		Log.d("vmax", "downloadVastRedirect url = "+url);
		Log.d("vmax", "downloadVastRedirect request header = "+HeaderBuilder.getRequestHeaders(context));
		StringRequest vastRequest = new VastRedirectRequest(this, 0, url, listener,
				errorListener, HeaderBuilder.getRequestHeaders(context));
		// Set the retry policies
		vastRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
		// Disabling the cache for all requests
		vastRequest.setShouldCache(false);
		// Setting the tag to cancel requests in all activities
		vastRequest.setTag("ad_request_tag");
		RequestQueueHolder.INSTANCE.getRequestQueue().add(vastRequest);
	}

	/**
	 * To track click
	 */
	public final void fireClickTrackEvent(String trackUrl, String response) {
		Log.i("vmax", "fireClickTrackEvent");
		// The click ping runs on its own ClickTrackThread instead of the request queue, and start
		// returns at once.
		ClickTrackThread clickTrackThread = new ClickTrackThread(this, trackUrl, response);
		clickTrackThread.start();
	}

	/**
	 * Fires the VAST tracking event urls.
	 */
	public final void fireVastTrackEvent(List<String> trackUrls) {
		// A null or empty list sends nothing; each URL is trimmed and sent as its own GET with
		// null listeners, so no result comes back to the caller.
		if (trackUrls != null && trackUrls.size() > 0) {
			for (String url : trackUrls) {
				Log.d("vmax", "fireVastTrackEvent url = "+url);
				Log.d("vmax", "fireVastTrackEvent request header = "+HeaderBuilder.getRequestHeaders(context));
				StringRequest clickTrackRequest = new VastTrackEventRequest(this, 0, url.trim(), null, null, HeaderBuilder.getRequestHeaders(context));
				clickTrackRequest.setShouldCache(false);
				Log.d("TrackEvent", "Tracking event fired with event url******** = "+url);
				RequestQueueHolder.INSTANCE.getRequestQueue().add(clickTrackRequest);
			}
		}
	}

	/**
	 * Fires the VAST impression urls.
	 */
	public final void fireVastImpression(List<String> trackUrls) {
		// Works like fireVastTrackEvent but uses VastImpressionRequest; a null entry in the list
		// throws at trim.
		if (trackUrls != null && trackUrls.size() > 0) {
			for (String url : trackUrls) {
				Log.d("vmax", "fireVastImpression url = "+url);
				Log.d("vmax", "fireVastImpression request header = "+HeaderBuilder.getRequestHeaders(context));
				StringRequest clickTrackRequest = new VastImpressionRequest(this, 0, url.trim(), null, null, HeaderBuilder.getRequestHeaders(context));
				// Disabling the cache for all requests
				clickTrackRequest.setShouldCache(false);
				RequestQueueHolder.INSTANCE.getRequestQueue().add(clickTrackRequest);
			}
		}
	}

	public final void fireVastClickTrack(List<String> trackUrls) {
		// Works like fireVastTrackEvent for click-tracking URLs, using VastClickTrackRequest.
		if (trackUrls != null && trackUrls.size() > 0) {
			for (String url : trackUrls) {
				Log.d("vmax", "fireVastCLickTrack url = "+url);
				Log.d("vmax", "fireVastCLickTrack request header = "+HeaderBuilder.getRequestHeaders(context));
				StringRequest clickTrackRequest = new VastClickTrackRequest(this, 0, url.trim(), null, null, HeaderBuilder.getRequestHeaders(context));
				// Disabling the cache for all requests
				clickTrackRequest.setShouldCache(false);
				Log.d("vmax", "click track hit fired with click track url = "+url);
				
				RequestQueueHolder.INSTANCE.getRequestQueue().add(clickTrackRequest);
			}
		}
	}
	
	/**
	 * Takes effect at the next buildRequestParams, which means the next requestAd.
	 */
	public final void setInsetEnabled(boolean enabled) {
		this.insetEnabled = enabled;
	}

	public final void fireVastErrorEvent(List<String> trackUrls) {
		// Works like fireVastTrackEvent for error URLs, using VastErrorEventRequest.
		if (trackUrls != null && trackUrls.size() > 0) {
			for (String url : trackUrls) {
				Log.d("vmax", "fireVastErrorEvent url = "+url);
				Log.d("vmax", "fireVastErrorEvent request header = "+HeaderBuilder.getRequestHeaders(context));
				StringRequest sendErrorRequest = new VastErrorEventRequest(this, 0, url.trim(), null, null, HeaderBuilder.getRequestHeaders(context));
				// Disabling the cache for all requests
				sendErrorRequest.setShouldCache(false);
				RequestQueueHolder.INSTANCE.getRequestQueue().add(sendErrorRequest);
			}
		}
	}
	
	/**
     * Downloads a picture to store.
     */
    public final void downloadPictureToStore(Listener<Bitmap> listener, ErrorListener errorListener, String url) {
        Log.d("vmax", "downloadPictureTostore url = "+url);
        // The headers in this log line are not attached to the image request.
        Log.d("vmax", "downloadPictureTostore request header = "+HeaderBuilder.getRequestHeaders(context));
        // In Volley's ImageRequest, a max width and height of 0 mean the image is decoded at full
        // size; a null config is passed for decoding.
        ImageRequest imageRequest = new ImageRequest(url, listener, 0, 0, null, errorListener);
        // Disabling the cache for all requests
        imageRequest.setShouldCache(false); 
        RequestQueueHolder.INSTANCE.getRequestQueue().add(imageRequest);
    }
}
