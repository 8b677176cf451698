/*
 * Reports an achievement's completion percentage to Google Play Games once the achievement list
 * has loaded. The callback finds the entry whose id matches the task's achievementId. A standard
 * achievement is unlocked only above 99.9 percent, and an incremental one is incremented by the
 * steps still missing. Unlock and increment results go to the services' loadAchievementsCallback,
 * while achievements that are already unlocked or already far enough along are passed directly to
 * updateAchievement.
 */
package com.zf.socialgamingnetwork;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.velnevio.util.Logger;

/**
 * 
 * This is an internal class used to actually report achievement percentages.
 *
 */
class AchievementPercentCallback implements ResultCallback {
  /**
   * Reference to the original task.
   */
  final ReportAchievementPercentTask request;

  /**
   * Constructor.
   *
   */
  AchievementPercentCallback(ReportAchievementPercentTask request) {
    this.request = request;
  }

  @Override
  public void onResult(Result result) {
    // The cast expects a load-achievements result, and it runs outside the try block below, so a
    // wrong result type throws to the caller.
    handleLoadResult((Achievements.LoadAchievementsResult) result);
  }

  /**
   * Calls through and tries to ask the Google Play Services to report a particular achievement.
   */
  public void handleLoadResult(Achievements.LoadAchievementsResult result) {
    try {
      Status status = result.getStatus();
      if (status.getStatusCode() == GamesStatusCodes.STATUS_OK) {
        AchievementBuffer buffer = result.getAchievements();
        for (Achievement current : buffer) {
          if (current.getAchievementId().equals(request.achievementId)) {
            if (current.getState() != Achievement.STATE_UNLOCKED) {
              if (current.getType() == Achievement.TYPE_STANDARD) {
                if (request.percent > 99.9) {
                  Games.Achievements.unlockImmediate(request.services.getApiClient(), request.achievementId)
                      .setResultCallback(request.services.loadAchievementsCallback);
                  Logger.info(ZGooglePlayServices.TAG, "unlocking achievement " + request.achievementId);
                }
                else {
                  Logger.info(ZGooglePlayServices.TAG, "standard achievement " + request.achievementId + 
                      " can not be unlocked by " + Double.toString(request.percent) + " percent");
                }
              }
              else {
                double totalSteps = current.getTotalSteps();
                double curSteps = current.getCurrentSteps();
                // Incremental progress is turned into a percentage so it can be compared with the
                // requested percent.
                double curPercent = 100 * curSteps / totalSteps;
                if (curPercent < request.percent) {
                  // Worked example: 10 total steps with 3 done gives 30 percent, and a request for
                  // 55 gives 25 * 10 / 100 = 2.5, which rounds to 3 steps.
                  long steps = Math.round((request.percent - curPercent) * totalSteps / 100.0);
                  if (steps > 0) {
                    Logger.info(ZGooglePlayServices.TAG, "updating achievement " + request.achievementId + " (" +
                        Double.toString(curSteps) + " steps) by " + Double.toString(steps) + "steps");
                    Games.Achievements.incrementImmediate(request.services.getApiClient(), request.achievementId,
                        (int) steps).setResultCallback(request.services.loadAchievementsCallback);
                  }
                }
                else {
                  // The achievement is already at or past the requested percent, so no request is
                  // sent and only the current steps are recorded locally.
                  request.services.updateAchievement(new ZAchievement(request.achievementKey, false, (int) curSteps));
                }
              }
            }
            else {
              // Already unlocked achievements are recorded locally as unlocked with value 1.0.
              request.services.updateAchievement(new ZAchievement(request.achievementKey, true, 1.0f));
            }
            // Only the first entry with a matching id is handled.
            break;
          }
        }
        buffer.close();
      }
    }
    catch (Exception e) {
      // Errors from the status checks or the API calls are logged and not rethrown.
      Logger.error(ZGooglePlayServices.TAG, "Failed to reportAchievementPercent");
    }
  }
}
