/*
 * Forwards analytics events to Flurry and logs every call through Logger. Callers assign each
 * network a bit with initEnum, then pass a bitmask to the logEvent overloads, which send only to
 * networks whose bit is set; until initEnum runs all bits are 0 and nothing is sent. A Flurry
 * session is opened in onStart and closed in onStop. Other methods only log or do nothing.
 */
package com.velnevio;

import android.app.Activity;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.velnevio.util.ExecutorFactory;
import com.velnevio.util.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ZAnalytics implements ActivityLifecycle {
	
	protected String TAG = "Analytics";
	
	protected Context app;
	protected Activity activity;
	/**
	 * Common properties filled once in the constructor; a JSONException there is only printed.
	 */
	protected JSONObject superprops = new JSONObject();
	
	protected AsyncPreferences prefs;
	
	/**
	 * Bit values from initEnum; each stays 0 until then, which makes every mask test fail.
	 */
	protected int FLURRY;
	protected int MIXPANEL;
	protected int PIXAPI;
	protected int APPSFLYER;
	protected int FACEBOOK;
	protected int GOOGLE;
	protected int WIZZO;
	
	private ThreadPoolExecutor longFunctionsExecutor = ExecutorFactory.createExecutor(1, 1);
	
	public ZAnalytics(Activity activity, ZSystemInfo systemInfo, AsyncPreferences prefs) {
		this.activity = activity;
		// Flurry calls use the application context, not the activity.
		this.app = this.activity.getApplicationContext();
		this.prefs = prefs;
		
		FlurryAgent.setLogEnabled( true );
		FlurryAgent.setLogEvents( true );
		FlurryAgent.setReportLocation( false );
		
		try {
			superprops.put("app", "Cut the Rope Magic");
			superprops.put("package", systemInfo.getPackageName());
	        superprops.put("version", systemInfo.getAppVersion());
	        superprops.put("market", "google");        
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	String getOption(String option) {
		return prefs.getString(option);
	}
	
	public void onStart() {
		// Flurry is initialised and a session opened on every start.
		FlurryAgent.init( app, "YOUR_FLURRY_API_KEY" );
		FlurryAgent.onStartSession( app, "YOUR_FLURRY_API_KEY" );
	}
	
	public void onStop() {
		FlurryAgent.onEndSession( app );
	}

	@Override
	public void zOnResume() {
	}

	@Override
	public void zOnPause() {
	}

	@Override
	public void zOnDestroy() {
	}
	
	public void initEnum(int flurry, int mixpanel, int pixapi, int appsflyer, int facebook, int google, int wizzo) {
		
		FLURRY = flurry;
		MIXPANEL = mixpanel;
		PIXAPI = pixapi;
		APPSFLYER = appsflyer;
		FACEBOOK = facebook;
		GOOGLE = google;
		WIZZO = wizzo;
	}
	
	public void logEvent(String eventName, int networks) {
		
		Logger.log(TAG, "Event fired: " + eventName);		
		
		// With FLURRY = 1, networks = 5 gives 5 & 1 = 1 and the event is sent; networks = 4 gives
		// 0 and it is skipped.
		if((networks & FLURRY) >= 1)
		{
			FlurryAgent.logEvent(eventName);
		}		
	}
	

	public void logEvent(String eventName, Map<String, String> parameters, int networks) {
		
		Logger.log(TAG, "Event logged (with params): " + eventName);		
		
		if ((networks & FLURRY) >= 1) {
			FlurryAgent.logEvent(eventName, parameters);
			
		}
		
		// Only events named "ecommerce" with id, price and currency all present reach
		// logEcommerceEvent, which is empty in this class; parameters must not be null here.
		if ((networks & GOOGLE) >= 1) {
			
			if (eventName.equals("ecommerce")) {
				
				final String productId = parameters.get("id");
				final String priceStr = parameters.get("price");
				final String currencyCode = parameters.get("currency");
				
				if (productId != null && priceStr != null && currencyCode != null) {
					logEcommerceEvent(productId, priceStr, currencyCode);
					Logger.log(TAG,"Ecommerce event (" + productId + ", " + priceStr + ", " + currencyCode + ")");
				} else {
					Logger.log(TAG, "Wrong ecommerce event params");
				}
			}
		}
	}
	
	public void logEvent(String eventName, String value, int networks) {
		
		Logger.log(TAG, "Event logged: " + eventName + " " + value);		
	}
	
	public void setCurrencyCode(String currencyCode, int networks) {
		
		Logger.log(TAG, "Currency set: " + currencyCode);
	}
	
	public void logPurchase(double purchase, String currency, String currencySymbol, int networks) {
		
		Logger.log(TAG, "Purchase logged: " + purchase + " " + currency);
	}
	
	public void trackPayment(Map<String, String> parameters, Map<String, String> additparam) {
		
	}
	
	public void logEcommerceEvent(String productId, String priceStr, String currencyCode) {}
	
	public void setProperty(String key, String value) {
		
		Logger.log(TAG, "Property set: " + key + " = " + value);
	}
	
	public void incrementProperty(String key, int value) {
		
		Logger.log(TAG, "Property incremented: " + key + " += " + value);
	}

	private Map<String, String> conversionData = null;
	
	private final AtomicReference<Map<String, String>> conversionDataAtomic = new AtomicReference<Map<String, String>>();
	
	/**
	 * Returns null while conversionData is null, otherwise an iterator over its entries.
	 */
	public Iterator<Map.Entry<String, String>> getConversionData() {
		
		Iterator<Map.Entry<String, String>> iterator = null;
		
		if (conversionData != null)
			iterator = conversionData.entrySet().iterator();
		
		return iterator;
	}
}
