/*
 * Volley error callback that only logs the error; the controller passed in is not stored.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;

import com.dorvero.android.ads.volley.Response;
import com.dorvero.android.ads.volley.VolleyError;

final class LogErrorListener implements Response.ErrorListener
{
	LogErrorListener(MraidController mraidController)
	{
	}
	
	@Override
	public final void onErrorResponse(VolleyError error)
	{
		Log.d("vmax", error.toString());
	}
	
}
