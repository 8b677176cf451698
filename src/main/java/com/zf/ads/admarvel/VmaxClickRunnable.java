/*
 * Reports a banner click to native code through a static call.
 */
package com.zf.ads.admarvel;

class VmaxClickRunnable implements Runnable{
	final AdVmaxBanner outer;

	VmaxClickRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		AdVmaxBanner.nativeOnClickAd();
	}
}
