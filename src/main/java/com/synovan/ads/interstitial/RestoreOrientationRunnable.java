package com.synovan.ads.interstitial;

/**
 * Queued on the UI thread by DailyGiftInterstitial.onAdClosed.
 */
class RestoreOrientationRunnable implements Runnable {
	final DailyGiftInterstitial owner;

	RestoreOrientationRunnable(DailyGiftInterstitial owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.setRequestedOrientation(owner.activity.getResources().getConfiguration().orientation);
	}
}
