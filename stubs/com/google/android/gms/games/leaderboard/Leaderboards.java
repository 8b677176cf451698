// Stand-in for Play services' Leaderboards calls (part of an outside game service), in memory for
// this process: each leaderboard keeps the best score submitted to it.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesScreenActivity;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {
    private static final Map<String, Long> best = new HashMap<String, Long>();

    /** Stand-in only: the best score a leaderboard holds, or null. */
    public static synchronized Long bestScore(String leaderboardId) {
        return best.get(leaderboardId);
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Games.checkConnected(client);
        synchronized (Leaderboards.class) {
            Long current = best.get(leaderboardId);
            // A higher score always wins here; Play services keeps the lower one for a leaderboard
            // that ranks smaller scores first.
            if (current == null || score > current) {
                best.put(leaderboardId, score);
            }
        }
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        Games.checkConnected(client);
        return GamesScreenActivity.intent(client, "Leaderboards");
    }
}
