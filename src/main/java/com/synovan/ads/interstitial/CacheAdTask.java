/*
 * Timer task that hands ad caching to the activity's UI thread, and reports a failed request if
 * that hand-off throws.
 */
package com.synovan.ads.interstitial;

import java.util.TimerTask;

class CacheAdTask extends TimerTask {
	final VmaxInterstitial outer;

	CacheAdTask(VmaxInterstitial self) {
		outer = self;
	}

	@Override
	public void run() {
		try {
			outer.activity.runOnUiThread(
					new CacheAdRunnable(this)
					);
		} catch (Exception e) {
			outer.onRequestFailed();
			e.printStackTrace();
		}
	}
}
