/*
 * Volley string request that fires a mediation impression URL. It only logs the HTTP status or
 * error before handing parsing back to StringRequest.
 */
package com.dorvero.android.ads.api;

import android.util.Log;

import com.dorvero.android.ads.volley.NetworkResponse;
import com.dorvero.android.ads.volley.Response;
import com.dorvero.android.ads.volley.VolleyError;
import com.dorvero.android.ads.volley.toolbox.StringRequest;

import java.util.Map;

final class ImpressionRequest extends StringRequest
{
	
	// Always sent as a GET request without listeners; only the headers are used
	ImpressionRequest(ImpressionThread thread, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, Map headers)
	{
		// The thread, method, listener and errorListener arguments are ignored. Method 0 is GET,
		// and with both callbacks null no result reaches the caller.
		super(0,url,null, null, headers);
	}
	
	@Override
	protected final Response<String> parseNetworkResponse(NetworkResponse response)
	{
		if (response != null)
			Log.d("vmax", "hitMediationImpression parseNetworkResponse HTTP statusCode = " + response.statusCode);
		return super.parseNetworkResponse(response);
	}
	
	@Override
	protected final VolleyError parseNetworkError(VolleyError error)
	{
		NetworkResponse networkResponse;
		// A null error skips all logging, and the status code is logged only when the error
		// carries a network response.
		if (error != null)
		{
			Log.d("vmax", "hitMediationImpression parseNetworkError HTTP Error = " + error.getMessage());
			networkResponse = error.networkResponse;
			if (networkResponse != null) Log.d("vmax", "hitMediationImpression parseNetworkError HTTP statusCode = " + networkResponse.statusCode);
		}
		
		return super.parseNetworkError(error);
	}
	
}
