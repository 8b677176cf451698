/*
 * Receives the result of an achievement unlock or increment. Only on STATUS_OK does it ask
 * ZGooglePlayServices to reload achievements with the listener notified; any other status is
 * dropped silently.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;

class AchievementUpdateCallback implements ResultCallback<Achievements.UpdateAchievementResult> {
    
	 final ZGooglePlayServices services;
	 
	 AchievementUpdateCallback(ZGooglePlayServices services) { this.services = services; }
	 
	 @Override
	public void onResult(Achievements.UpdateAchievementResult r) {
		handleResult(r);
	}
	
     /**
      * Reads only the status code of the result; nothing else in it is used.
      */
     public void handleResult(Achievements.UpdateAchievementResult result) {
             if (result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                     // reload achievements after a successful update
                     services.loadAchievements(true);
             }
     }
}
