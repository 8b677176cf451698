/*
 * Posted to the UI thread by showLeaderboardsView, and only while signed in, it opens the screen
 * listing all leaderboards.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;

class ShowLeaderboardsTask implements Runnable {
	
	ShowLeaderboardsTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;
	@Override
	public void run() {
		try {
			// The result comes back under RC_REQUEST. Any exception signs out.
			services.mainActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(services.getApiClient()), services.RC_REQUEST);
		} catch (Exception e) {
			services.signOut();
		}
	}

}
