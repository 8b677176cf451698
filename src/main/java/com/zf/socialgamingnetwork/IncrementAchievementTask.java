/*
 * Posted to the UI thread by reportAchievementValue, it adds amount steps to an incremental
 * achievement with incrementImmediate. The shared loadAchievementsCallback reloads achievements
 * when the server reports success.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;
import com.velnevio.util.Logger;

class IncrementAchievementTask implements Runnable {
	IncrementAchievementTask(ZGooglePlayServices services, String name, String id, int amount) {
		this.services = services;
		this.achievementName = name;
		this.achievementId = id;
		this.amount = amount;
	}
	final ZGooglePlayServices services;
	final String achievementName;
	final String achievementId;
	final int amount;
	@Override
	public void run() {
		Logger.info(ZGooglePlayServices.TAG, "updateAchievement, " + achievementName);
		// A failure here is only logged, whereas UnlockAchievementTask signs the player out.
		try {
			Games.Achievements.incrementImmediate(services.getApiClient(), achievementId, amount).setResultCallback(services.loadAchievementsCallback);
		} catch (Exception e) {
			 Logger.error(ZGooglePlayServices.TAG, "Failed to increment achievement \"" + achievementName + "\" by " + amount);
		}
	}
}
