/*
 * Banner listener that turns ad-library events into banner state: an accepted load sets loaded,
 * clears requesting and notifies native code, while a load failure clears both flags and reports
 * the failure. Overlay events are forwarded to the banner's close and click handlers.
 */
package com.zf.ads.admarvel;

import android.util.Log;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;

class VmaxAdListenerImpl extends VmaxAdListener {
	final AdVmaxBanner outer;
	private int errorCount;

	VmaxAdListenerImpl(AdVmaxBanner outer) {
		this.outer = outer;
		errorCount = 0;
	}

	@Override
	public void didInteractWithAd(VmaxAdView view) {
		// do nothing
	}

	@Override
	public void adViewDidLoadAd(VmaxAdView view) {
		if(view != null) {
			Log.w(AdVmaxBanner.LOG_TAG, "Successfully loaded banner");
			
			// Loads from a null view or a non-banner UX are ignored, and so are banner loads when
			// no request is pending.
			if (view.getUxType() == VmaxAdView.UX_BANNER) {
				if (!outer.requesting) {
					Log.w(AdVmaxBanner.LOG_TAG, "Successfully fetched banner, but it wasn't requested. Some logic error?");
				} else {
					outer.loaded = true;
					outer.requesting = false;
					errorCount = 0;
					if (outer.adView != null) {
						// Layout params are reapplied only while the banner still holds a view.
						outer.adView.setLayoutParams(outer.createLayoutParams());
					}
					outer.notifyLoaded();
				}
			}
		}
	}

	@Override
	public void willPresentOverlay(VmaxAdView view) {
		outer.onAdClosed();
	}

	@Override
	public void willDismissOverlay(VmaxAdView view) {
		outer.onAdClicked();
	}

	@Override
	public void adViewDidCacheAd(VmaxAdView view) {
		// do nothing
	}
	
	@Override
	public VmaxAdView didFailedToLoadAd(String error) {
		outer.loaded = false;
		outer.requesting = false;
		outer.notifyFailed();
		
		return null;
	}

	@Override
	public VmaxAdView didFailedToCacheAd(String error) {
		return null;
	}

	@Override
	public void willLeaveApp(VmaxAdView view) {
		// do nothing
	}

	@Override
	public void onVideoCompleted() {
		// do nothing
	}
}
