/*
 * Background thread that queues one uncached GET request per mediation impression URL on the
 * shared request queue. After queuing them it empties and drops the URL map, so a later run finds
 * no URLs to send.
 */
package com.dorvero.android.ads.api;

import android.util.Log;

import com.dorvero.android.ads.request.RequestQueueHolder;
import com.dorvero.android.ads.util.HeaderBuilder;

/* package */final class ImpressionThread extends Thread
{
	
	private VmaxAdView adView;
	
	/* package */ImpressionThread(final VmaxAdView vmaxAdView)
	{
		adView = vmaxAdView;
	}
	
	@Override
	public final void run()
	{
		if (adView.mediationAd != null)
		{
			try
			{
				if (adView.mediationAd.mediationImpUrls != null && adView.mediationAd.mediationImpUrls.size() > 0)
				{
					for (int i = 0; i < adView.mediationAd.mediationImpUrls.size(); i++)
					{
						// The map is keyed by position as strings, so a size of 3 reads the keys
						// "0", "1" and "2".
						String mediationImpUrl = (String) adView.mediationAd.mediationImpUrls.get(String.valueOf(i));
						Log.i("vmax", "Mediation impression url: " + mediationImpUrl);
						Log.i("vmax", "Mediation impression Request header: " + HeaderBuilder.getHeaders(VmaxAdView.context));
						ImpressionRequest request = new ImpressionRequest(this, 0, mediationImpUrl.trim(), null, null, HeaderBuilder.getHeaders(VmaxAdView.context));
						// With caching off, each impression request goes to the network.
						request.setShouldCache(false);
						RequestQueueHolder.INSTANCE.getRequestQueue().add(request);
					}
					// These lines are skipped if an exception is thrown inside the loop, and then
					// the map is kept.
					adView.mediationAd.mediationImpUrls.clear();
					adView.mediationAd.mediationImpUrls = null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
