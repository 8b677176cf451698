package com.synovan.ads.interstitial;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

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
		// A configuration orientation is no screen orientation: landscape is asked for as the game's
		// sensor landscape, anything else as portrait.
		owner.activity.setRequestedOrientation(owner.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
		        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
