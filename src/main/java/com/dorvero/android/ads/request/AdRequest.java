/*
 * A Volley string request that always posts to the ad delivery endpoint, logs status codes on
 * success and failure, and builds its form body from a parameter map made by AdRequestManager.
 * When Volley asks for the body, getParams copies each non-empty entry into a new map. As a side
 * effect it appends each URL-encoded pair to the manager's shared queryString, which is then
 * logged after baseUrl.
 */
package com.dorvero.android.ads.request;

import android.text.TextUtils;
import android.util.Log;

import com.dorvero.android.ads.volley.AuthFailureError;
import com.dorvero.android.ads.volley.NetworkResponse;
import com.dorvero.android.ads.volley.Response;
import com.dorvero.android.ads.volley.Response.ErrorListener;
import com.dorvero.android.ads.volley.Response.Listener;
import com.dorvero.android.ads.volley.VolleyError;
import com.dorvero.android.ads.volley.toolbox.StringRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * This class is used to make server call
 * for requesting and adds
 *
 */
final class AdRequest extends StringRequest {
	/**
	 * Parameters to send; entries whose value is null or empty are dropped in getParams.
	 */
	private HashMap<String, String> params;
	/**
	 * Owner whose package-visible queryString this request appends to while it builds the body.
	 */
	private AdRequestManager adRequestManager;
	/**
	 * Endpoint without the zone query; used only in the log line that shows the full request.
	 */
	private String baseUrl;

	/**
	 * The method argument is ignored, and the request is always a POST. params is kept by
	 * reference and read later in getParams.
	 */
	AdRequest(AdRequestManager adRequestManager, int method, String url,
			Listener<String> listener, ErrorListener errorListener,
			Map<String, String> headers, HashMap<String, String> params, String baseUrl) {
		// 1 = POST
		super(1, url, listener, errorListener, headers);
		this.adRequestManager = adRequestManager;
		this.params =params;
		this.baseUrl = baseUrl;
	}

	/**
	 * Logs the status code, then leaves decoding of the body to StringRequest.
	 */
	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response != null) {

            Log.d("vmax", "downloadAd parseNetworkResponse HTTP statusCode = "+response.statusCode);
        }
		return super.parseNetworkResponse(response);
	}
	
	/**
	 * Logs the message and, when the server replied, its status code; the error is handed on to
	 * the superclass unchanged.
	 */
	@Override
	protected final VolleyError parseNetworkError(VolleyError volleyError) {
		if (volleyError != null) {
			Log.d("vmax", "downloadAd parseNetworkError HTTP Error = "
					+ volleyError.getMessage());
			NetworkResponse response = volleyError.networkResponse;
			if (response != null) {
				Log.d("vmax", "downloadAd parseNetworkError HTTP statusCode = "
						+ response.statusCode);
			}
		}
		return super.parseNetworkError(volleyError);

	}

	
	@Override
	protected final Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> customParams = new HashMap<String, String>();
		
		// params must be non-null here, or the loop throws NullPointerException.
		for(Entry<String, String> entry: params.entrySet()){
			if (!TextUtils.isEmpty(entry.getValue())) {
				try {
					String key = entry.getKey();
					String value = entry.getValue();
					customParams.put(key, value);
					// The & separator is added only when queryString already holds text, so the
					// first pair has no leading &. Example: starting from an empty queryString
					// with entries zoneid=z1 and app=1, it becomes zoneid=z1&app=1, in HashMap
					// iteration order. If encoding throws, the pair is already in customParams, so
					// the body keeps it while the logged string lacks it.
					if ((adRequestManager.queryString != null) && !adRequestManager.queryString.equals(""))
			        	adRequestManager.queryString = adRequestManager.queryString + "&" + URLEncoder.encode(key, "UTF-8") +"=" + URLEncoder.encode(value, "UTF-8");
			        else
			        	adRequestManager.queryString = adRequestManager.queryString + URLEncoder.encode(key, "UTF-8") +"=" + URLEncoder.encode(value, "UTF-8");
				} catch (Exception e) {
					
				}
			}

		}
					
		
		
		Log.d("vmax", "AdRequested with url =");
		try {
			// Shows the POST as if it were a GET URL, with the endpoint, a question mark and the
			// accumulated pairs.
			Log.d("vmax", baseUrl + "?"+adRequestManager.queryString);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the filtered copy goes to Volley as the form body; the map passed in is left as it
		// was.
		return customParams;
	}

}
