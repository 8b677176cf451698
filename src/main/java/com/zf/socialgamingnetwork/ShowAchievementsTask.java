/*
 * Posted to the UI thread by showAchievementsView, and only while signed in, it opens the Play
 * Games achievements screen from the main activity.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;

class ShowAchievementsTask implements Runnable {
	
	ShowAchievementsTask(ZGooglePlayServices services) { this.services = services; }
	final ZGooglePlayServices services;
	@Override
	public void run() {
		try {
			// The result comes back under RC_REQUEST. Any exception signs out.
			services.mainActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(services.getApiClient()), services.RC_REQUEST);
		} catch (Exception e) {
			services.signOut();
		}
	}
}
