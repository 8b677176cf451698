/*
 * Stops the view's automatic refresh, then asks it to load one ad now.
 */
package com.zf.ads.admarvel;

class VmaxRefreshRunnable implements Runnable{
	final AdVmaxBanner outer;

	VmaxRefreshRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.adView.stopRefresh();
		outer.adView.loadAd();
	}
}
