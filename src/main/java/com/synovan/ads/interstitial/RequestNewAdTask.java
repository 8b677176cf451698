/*
 * A thread whose only work is to post a RequestNewAdRunnable to the activity's UI thread.
 */
package com.synovan.ads.interstitial;

/**
 * Asks the Vmax interstitial for a new ad on the UI thread, once the closed ad is done with.
 */
class RequestNewAdTask extends Thread {
	final VmaxInterstitial outer;

	RequestNewAdTask(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.runOnUiThread(new RequestNewAdRunnable(this));
	}
}
