/*
 * Queued by AdBanner.notifyFailed onto the GL thread to report a failed load with the source
 * ordinal.
 */
package com.zf.ads.banner;

class BannerFailedRunnable implements Runnable{
	final AdBanner outer;

	BannerFailedRunnable(AdBanner outer) {
        this.outer = outer;
	}
	 
	@Override
    public void run() {
		AdBanner.nativeBannerFailed(outer.sourceType.ordinal());
    }
}
