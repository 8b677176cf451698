/*
 * Reports a banner close to native code with its source ordinal, from 0 for UNDEFINED through 3
 * for NETWORK.
 */
package com.zf.ads.admarvel;

class VmaxCloseRunnable implements Runnable{
	final AdVmaxBanner outer;

	VmaxCloseRunnable(AdVmaxBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		AdVmaxBanner.nativeOnClose(outer.sourceType.ordinal());
	}
}
