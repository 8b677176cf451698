/*
 * Posted by signInButtonPressed while signed in; runs signOut on the UI thread.
 */
package com.zf.socialgamingnetwork;

class SignOutTask implements Runnable {
	
	SignOutTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;

	@Override
	public void run() {
		services.signOut();
	}
}
