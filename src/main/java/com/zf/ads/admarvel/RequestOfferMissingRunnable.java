/*
 * Runnable that forwards a missing native offer to nativeAdMarvelOfferMissing on the given
 * listener's outer object.
 */
package com.zf.ads.admarvel;

class RequestOfferMissingRunnable implements Runnable{
	final AdMarvelNativeBanner.NativeAdRequestListener outer;
	
	RequestOfferMissingRunnable(AdMarvelNativeBanner.NativeAdRequestListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.nativeAdMarvelOfferMissing();
	}
}
