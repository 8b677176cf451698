/*
 * Queued on the GL thread by signOut, it logs a line, then tells native code the player signed
 * out.
 */
package com.zf.socialgamingnetwork;

import com.velnevio.util.Logger;

class ScorerSignedOutLoggedTask implements Runnable {
	ScorerSignedOutLoggedTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;
	@Override
	public void run() {

		Logger.info(ZGooglePlayServices.TAG, "before nativeScorerSignedOut");
		
		services.nativeScorerSignedOut();
	}
}
