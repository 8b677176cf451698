/*
 * Posted by signInButtonPressed while signed out; starts a user-initiated sign-in on the UI
 * thread.
 */
package com.zf.socialgamingnetwork;

class SignInTask implements Runnable {
	
	SignInTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;

	@Override
	public void run() {
		services.beginUserInitiatedSignIn();
	}
}
