/*
 * Detaches the ad view from its container; only for rich-media banners it also finishes the view
 * and creates a replacement, which is not added back here.
 */
package com.zf.ads.admarvel;

import android.util.Log;

class VmaxRecreateRunnable implements Runnable{
	final AdVmaxBanner outer;

	VmaxRecreateRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.container.removeView(outer.adView);
		if (outer.richMedia) {
			Log.d(AdVmaxBanner.LOG_TAG, "Recreated vmax for RichMedia banner.");
			outer.adView.finish();
			outer.adView = outer.createAdView();
		}
	}
}
