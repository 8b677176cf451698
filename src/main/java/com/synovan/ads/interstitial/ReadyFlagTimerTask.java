/*
 * Timer task that, when it fires, lets the owning interstitial request another ad by setting its
 * requestAllowed flag.
 */
package com.synovan.ads.interstitial;

import java.util.TimerTask;

class ReadyFlagTimerTask extends TimerTask {
	final VmaxInterstitial outer;

	ReadyFlagTimerTask(VmaxInterstitial outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.requestAllowed = true;
	}
}
