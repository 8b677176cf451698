/*
 * Runs on the UI thread to point the shared static interstitial view at an ad spot, set
 * interstitial UX without refresh and start caching; any exception is dropped.
 */
package com.synovan.ads.interstitial;

import com.dorvero.android.ads.api.VmaxAdView;

class CacheAdRunnable implements Runnable
{
	final CacheAdTask task;

	CacheAdRunnable(CacheAdTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// Only an exact video kind picks the video spot, so a kind of FULLSCREEN_AD_ANY (3)
			// gets the static one.
			if (task.outer.kind == ZAdInterstitial.FULLSCREEN_AD_VIDEO)
				VmaxInterstitial.adView.setAdSpotId("YOUR_VMAX_VIDEO_ADSPOT_ID");
			else
				VmaxInterstitial.adView.setAdSpotId("YOUR_VMAX_STATIC_ADSPOT_ID");
			VmaxInterstitial.adView.setUxType(VmaxAdView.UX_INTERSTITIAL);
			VmaxInterstitial.adView.setRefresh(false);
			VmaxInterstitial.adView.cacheAd();
		} catch (Exception e) {
			// ignored
		}
	}
}
