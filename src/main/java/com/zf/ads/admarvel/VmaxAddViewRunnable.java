/*
 * Attaches the banner's current ad view to its container.
 */
package com.zf.ads.admarvel;

class VmaxAddViewRunnable implements Runnable{
	final AdVmaxBanner outer;

	VmaxAddViewRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.container.addView(outer.adView);
	}
}
