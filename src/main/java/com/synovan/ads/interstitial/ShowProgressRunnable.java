/*
 * Creates and shows the daily gift's loading spinner on the UI thread, and skips this when a
 * spinner already exists.
 */
package com.synovan.ads.interstitial;

class ShowProgressRunnable implements Runnable {
	final DailyGiftInterstitial owner;

	ShowProgressRunnable(DailyGiftInterstitial owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.progressDialog == null) {
			owner.progressDialog = DailyGiftInterstitial.createProgressDialog(
				owner.activity,
				DailyGiftInterstitial.loadingMessage
			);
			owner.progressDialog.show();
		}
	}
}
