/*
 * Queued on the GL thread by onSignInSucceeded on the first successful sign-in, it logs and
 * notifies native code.
 */
package com.zf.socialgamingnetwork;

import com.velnevio.util.Logger;

class ScorerSignedInTask implements Runnable {
	
	ScorerSignedInTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;
	@Override
	public void run() {
		Logger.info(ZGooglePlayServices.TAG, "before nativeScorerSignedIn");
		services.nativeScorerSignedIn();
	}
}
