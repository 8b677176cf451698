/*
 * Runnable that requests a new ad from the interstitial behind the given task.
 */
package com.synovan.ads.interstitial;

class RequestNewAdRunnable implements Runnable {
	final RequestNewAdTask owner;

	RequestNewAdRunnable(RequestNewAdTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.outer.requestNewAd();
	}
}
