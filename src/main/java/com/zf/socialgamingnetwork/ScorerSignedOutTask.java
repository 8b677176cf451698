/*
 * Queued on the GL thread by onActivityResult after a forced disconnect; notifies native code of
 * sign-out without logging.
 */
package com.zf.socialgamingnetwork;

class ScorerSignedOutTask implements Runnable {
	
	ScorerSignedOutTask(ZGooglePlayServices services) { this.services = services; }
	
	final ZGooglePlayServices services;
	@Override
	public void run() {
		
		services.nativeScorerSignedOut();
	}
}
