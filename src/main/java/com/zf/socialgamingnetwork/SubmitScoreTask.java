package com.zf.socialgamingnetwork;

import com.google.android.gms.games.Games;

/**
 * 
 * Runnable task that tries to submit a score to the Google Play Services.
 *
 */
class SubmitScoreTask implements Runnable {
  /**
   * Reference to the main integration object.
   */
  final ZGooglePlayServices services;
  /**
   * Reference to the leaderboard id.
   */
  final String leaderboardId;
  /**
   * Reference to the score to submit.
   */
  final int score;

  /**
   * Constructor.
   *
   */
  SubmitScoreTask(ZGooglePlayServices services, String leaderboardId, int score) {
    this.services = services;
    this.leaderboardId = leaderboardId;
    this.score = score;
  }

  @Override
  public void run() {
    try {
      // No result callback is attached, so failures reported later by the service are never seen
      // here.
      Games.Leaderboards.submitScore(services.getApiClient(), leaderboardId, score);
    }
    catch (Exception e) {
      // Any synchronous failure signs the user out, and the score is not retried.
      services.signOut();
    }
  }

}
