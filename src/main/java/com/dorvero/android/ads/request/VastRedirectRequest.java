/*
 * A GET string request that fetches a VAST redirect URL and only adds logging: the status code on
 * success, and the error message plus any status code on failure. Each case is then passed to
 * StringRequest unchanged.
 */
package com.dorvero.android.ads.request;

import android.util.Log;

import com.dorvero.android.ads.volley.NetworkResponse;
import com.dorvero.android.ads.volley.Response;
import com.dorvero.android.ads.volley.Response.ErrorListener;
import com.dorvero.android.ads.volley.Response.Listener;
import com.dorvero.android.ads.volley.VolleyError;
import com.dorvero.android.ads.volley.toolbox.StringRequest;

import java.util.Map;

final class VastRedirectRequest extends StringRequest {

	/**
	 * The manager and method arguments are ignored; the request is always a GET with the given
	 * URL, listeners and headers.
	 */
	VastRedirectRequest(AdRequestManager adRequestManager, int method,
			String url, Listener<String> listener, ErrorListener errorListener,
			Map<String, String> headers) {
		// 0 = GET
		super(0, url, listener, errorListener, headers);

	}

	/**
	 * Logs the status code, then the superclass decodes the body into a string.
	 */
	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse response) {
		if (response != null) {
			Log.d("vmax", "downloadVastRedirect parseNetworkResponse HTTP statusCode = "+response.statusCode);
		}
		return super.parseNetworkResponse(response);
	}
	
	/**
	 * Logs the message and, when the server replied, its status code before the error is passed
	 * on.
	 */
	@Override
	protected final VolleyError parseNetworkError(VolleyError volleyError) {

		if (volleyError != null) {
			Log.d("vmax", "downloadVastRedirect parseNetworkError HTTP Error = "
					+ volleyError.getMessage());
			NetworkResponse response = volleyError.networkResponse;
			if (response != null) {
				Log.d("vmax", "downloadVastRedirect parseNetworkError HTTP statusCode = "
						+ response.statusCode);
			}
		}
		return super.parseNetworkError(volleyError);

	}
}
