package com.zf.ads.admarvel;

/**
 * Calls nativeAdMarvelOfferMissing on the banner that owns the given listener.
 */
class OfferMissingRunnable implements Runnable{
	final AdMarvelNativeBanner.NativeAdListener outer;
	
	OfferMissingRunnable(AdMarvelNativeBanner.NativeAdListener outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.outer.nativeAdMarvelOfferMissing();
	}
}
