/*
 * Shows the cached interstitial on the UI thread, starting the display timer first and dismissing
 * the ad if showing throws.
 */
package com.synovan.ads.interstitial;

class ShowAdRunnable implements Runnable {
	final VmaxInterstitial outer;

	ShowAdRunnable(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		try {	
			outer.startDisplayTimer();
			VmaxInterstitial.adView.showAd();
			outer.onAdShown();
		} catch (Exception e) {
			outer.dismissAd();
			e.printStackTrace();
		}
	}
}
