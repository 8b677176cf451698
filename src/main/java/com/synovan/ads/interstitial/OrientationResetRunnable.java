/*
 * UI-thread task that asks the interstitial's activity for portrait orientation, printing any
 * error from the request instead of throwing it.
 */
package com.synovan.ads.interstitial;

import android.content.pm.ActivityInfo;

class OrientationResetRunnable implements Runnable {
	final VmaxInterstitial outer;

	OrientationResetRunnable(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		switch (0) {
			case 0:
				// The catch keeps a failed orientation request from throwing out of run on the UI
				// thread.
				try {
					outer.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					outer.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
		}
	}
}
