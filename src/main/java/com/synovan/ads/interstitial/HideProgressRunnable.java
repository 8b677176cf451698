/*
 * Dismisses the daily-gift interstitial's progress dialog when run, and does nothing when no
 * dialog is open.
 */
package com.synovan.ads.interstitial;

class HideProgressRunnable implements Runnable {
	final DailyGiftInterstitial owner;

	HideProgressRunnable(DailyGiftInterstitial owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Clears the field so the next ShowProgressRunnable opens a new dialog.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
	}
}
