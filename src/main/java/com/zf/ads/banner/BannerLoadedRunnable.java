/*
 * Queued by AdBanner.notifyLoaded onto the GL thread to report a load with the source ordinal.
 */
package com.zf.ads.banner;

class BannerLoadedRunnable implements Runnable{
	final AdBanner outer;

	BannerLoadedRunnable(AdBanner outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		AdBanner.nativeBannerLoaded(outer.sourceType.ordinal());
	}
}
