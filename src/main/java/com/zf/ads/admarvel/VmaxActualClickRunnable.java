/*
 * Reports a real banner click to native code, passing true only when the banner's source is
 * DIRECT.
 */
package com.zf.ads.admarvel;

import com.zf.ads.banner.AdBanner;

class VmaxActualClickRunnable implements  Runnable{
	final AdVmaxBanner outer;

	VmaxActualClickRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		AdVmaxBanner.nativeOnActuallyClickAd(outer.sourceType == AdBanner.AdSourceType.DIRECT);
	}
}
