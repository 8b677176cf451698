/*
 * Tells native code to suspend banner refresh; the banner reference is not read.
 */
package com.zf.ads.admarvel;

class VmaxSuspendRefreshRunnable implements Runnable{
	final AdVmaxBanner outer;

	VmaxSuspendRefreshRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		AdVmaxBanner.nativeSuspendRefresh();
	}
}
