/*
 * Timer task that only logs a time-limit debug message for the interstitial; it changes no state.
 */
package com.synovan.ads.interstitial;

import com.velnevio.util.Logger;

import java.util.TimerTask;

class TimeLimitLogTask extends TimerTask {
	final VmaxInterstitial outer;

	TimeLimitLogTask(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		Logger.d(VmaxInterstitial.TAG, "Time limit exceeded to display interstitial");
	}
}
