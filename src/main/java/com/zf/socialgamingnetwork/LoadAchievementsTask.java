package com.zf.socialgamingnetwork;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.velnevio.util.Logger;

/**
 *
 * Runnable that requests the achievements from the Google Play Services.
 */
class LoadAchievementsTask implements Runnable {
  /**
   * Reference to the main integration object.
   */
  final ZGooglePlayServices services;
  /**
   * The result that'll be invoked for the achievements load.
   */
  final ResultCallback callback;

  /**
   * Constructor.
   */
  LoadAchievementsTask(ZGooglePlayServices serviceObject, ResultCallback callback) {
    this.services = serviceObject;
    this.callback = callback;
  }

  @Override
  public void run() {
    try {
      // false does not force a reload, so cached data may come back.
      Games.Achievements.load(this.services.getApiClient(), false).setResultCallback(this.callback);
    }
    catch (Exception e) {
      // The failure is only logged, and the callback never runs, so the stored list stays as it
      // was.
      Logger.error(ZGooglePlayServices.TAG, "Failed to loadAchievements");
    }
  }

}
