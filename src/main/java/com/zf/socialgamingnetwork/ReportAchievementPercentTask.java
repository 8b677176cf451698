/*
 * Posted to the UI thread by reportAchievementPercent, it loads the achievement list without
 * forcing a server reload. It hands the result to an AchievementPercentCallback built with this
 * task. achievementId holds the resolved string-resource value and achievementKey the short
 * resource name, so the callback can read both along with percent.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.velnevio.util.Logger;

	class ReportAchievementPercentTask implements Runnable {
		ReportAchievementPercentTask(ZGooglePlayServices services, String id, double percent, String key) {
			this.services = services;
			this.achievementId = id;
			this.percent = percent;
			this.achievementKey = key;
		}
		final ZGooglePlayServices services;
		final String achievementId;
		final double percent;
		final String achievementKey;
		@Override
		public void run() {
			try {
				AchievementPercentCallback callback = 
					new AchievementPercentCallback(this);
		        PendingResult<Achievements.LoadAchievementsResult> result = Games.Achievements.load(services.getApiClient(), false);
		        result.setResultCallback(callback);
			} catch (Exception e) {
				Logger.error(ZGooglePlayServices.TAG, "Failed to reportAchievementPercent");
			}
			
		}
	}
