package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;

class ShowAchievementsTask implements Runnable {
	
	ShowAchievementsTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;
	@Override
	public void run() {
		try {
			// Uses 5001 so the result reaches the RC_REQUEST branch. Any exception signs out.
			services.mainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(services.getApiClient()), 5001);
		} catch (Exception e) {
			services.signOut();
		}
	}
}
