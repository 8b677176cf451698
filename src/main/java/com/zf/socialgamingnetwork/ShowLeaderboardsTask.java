package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;

class ShowLeaderboardsTask implements Runnable {
	
	ShowLeaderboardsTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;
	@Override
	public void run() {
		try {
			// Uses 5001 so the result reaches the RC_REQUEST branch. Any exception signs out.
			services.mainActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(services.getApiClient()), 5001);
		} catch (Exception e) {
			services.signOut();
		}
	}

}
