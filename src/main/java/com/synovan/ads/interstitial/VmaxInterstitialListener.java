/*
 * Maps the ad library's events onto the interstitial: a loaded ad counts as a successful request,
 * and a dismissed overlay counts as a closed ad. The shared static adState becomes AD_READY when
 * an ad is cached and 0 when loading or caching fails.
 */
package com.synovan.ads.interstitial;

import android.util.Log;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;

class VmaxInterstitialListener extends VmaxAdListener {
	final VmaxInterstitial outer;

	VmaxInterstitialListener(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void didInteractWithAd(VmaxAdView adView) {
		// do nothing
	}

	@Override
	public void adViewDidLoadAd(VmaxAdView adView) {
		outer.onRequestSucceeded();
	}

	@Override
	public void willPresentOverlay(VmaxAdView adView) {
		// do nothing
	}

	@Override
	public void willDismissOverlay(VmaxAdView adView) {
		Log.w("VMAX_DISMISSOVERLAY", "Dismissed overlay, called.");
		outer.onAdClosed();
	}

	@Override
	public void adViewDidCacheAd(VmaxAdView adView) {
		// ad is cached and ready to show
		VmaxInterstitial.adState = VmaxInterstitial.AD_READY;
	}

	@Override
	public VmaxAdView didFailedToLoadAd(String exceptionString) {
		// The same reset runs for load and cache failures, so either one clears AD_READY.
		VmaxInterstitial.adState = 0;
		return null;
	}

	@Override
	public VmaxAdView didFailedToCacheAd(String exceptionString) {
		VmaxInterstitial.adState = 0;
		return null;
	}

	@Override
	public void willLeaveApp(VmaxAdView adView) {
		// do nothing
	}

	@Override
	public void onVideoCompleted() {
		// do nothing
	}
}
