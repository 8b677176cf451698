/*
 * Posted to the UI thread by reportAchievementUnlock, it unlocks one achievement by its resolved
 * ID. On server success the shared callback reloads achievements.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;
import com.velnevio.util.Logger;

class UnlockAchievementTask implements Runnable {
	
	UnlockAchievementTask(ZGooglePlayServices services, String achievementId) {
		this.services = services;
		this.achievementId = achievementId;
	}
	
	final ZGooglePlayServices services; 
	final String achievementId;
	@Override
	public void run() {
		Logger.info(ZGooglePlayServices.TAG, "updateAchievement");
		try {
						Games.Achievements.unlockImmediate(services.getApiClient(), achievementId).setResultCallback(services.loadAchievementsCallback);
				} catch (Exception e) {
						// Any exception signs the player out, which clears cached achievements and
						// notifies native code.
						services.signOut();
				}
	}
}
