package com.zf.socialgamingnetwork;

import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

/**
 * 
 * This class is internal to this module and its sole purpose is to be the callback
 * when results from the achievement system arrive.
 *
 */
class AchievementsLoadCallback implements ResultCallback {
  /**
   * Reference to the main integration object.
   */
  final ZGooglePlayServices services;
  /**
   * Flag as to whether to notify or not.
   */
  final boolean notifyOnLoad;

  /**
   * Constructor for this results callback.
   *
   * @param notifyOnLoad If set, then notify everyone about all loaded achievements.
   */
  AchievementsLoadCallback(ZGooglePlayServices services, boolean notifyOnLoad) {
    this.services = services;
    this.notifyOnLoad = notifyOnLoad;
  }

  @Override
  public void onResult(Result result) {
    applyLoadResult((Achievements.LoadAchievementsResult) result);
  }

  /**
   * Stores all the achievements known to the scorer and optionally notifies about them.
   */
  public void applyLoadResult(Achievements.LoadAchievementsResult result) {
    if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
      Log.i(ZGooglePlayServices.TAG, "unable to load achievements");
      // Released here because the early return skips the release at the end.
      result.release();
      return;
    }
    AchievementBuffer buffer = result.getAchievements();
    try {
      // The lock is held while the list is cleared and rebuilt, so readers never see a partial
      // list.
      this.services.achievementsLock.lock();
      try {
        // The list is replaced, not merged, so entries missing from this load are dropped.
        this.services.achievements.clear();
        int num = buffer.getCount();
        for (int i = 0; i < num; i++) {
          final Achievement current = buffer.get(i);
          final String id = current.getAchievementId();
          // Ids with no known name are stored with an empty name and skipped when notifying.
          String name = "";
          if (this.services.idToName.containsKey(id)) {
            name = this.services.idToName.get(id);
          }
          final int state = current.getState();
          final int type = current.getType();
          // Standard achievements always get 0 steps, and only the unlocked flag carries their
          // state.
          int steps = 0;
          if (type == Achievement.TYPE_INCREMENTAL) {
            steps = current.getCurrentSteps();
          }
          final boolean unlocked = state == Achievement.STATE_UNLOCKED;
          this.services.achievements.add(new ZAchievement(name, unlocked, steps));
        }
        if (this.notifyOnLoad) {
          for (final ZAchievement current : this.services.achievements) {
            if (current.getName().length() > 0) {
              // Listeners are invoked while the lock is still held.
              this.services.invokeUpdateAchievement(current);
            }
          }
        }
      }
      finally {
        this.services.achievementsLock.unlock();
      }
    }
    finally {
      buffer.close();
    }
    result.release();
  }

}
