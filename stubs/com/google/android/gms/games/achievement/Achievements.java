// Stand-in for Play services' Achievements calls (part of an outside game service), in memory for
// this process: the game's achievements are defined by a test's own call, as the game's console
// defines them; unlocking or incrementing one changes it, and load lists what is held.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesScreenActivity;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Achievements {
    public static final class LoadAchievementsResult implements Result {
        private final AchievementBuffer achievements;

        LoadAchievementsResult(AchievementBuffer achievements) {
            this.achievements = achievements;
        }

        @Override
        public Status getStatus() {
            // Always OK here; a real load can report a failure, such as a network error.
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public AchievementBuffer getAchievements() {
            return achievements;
        }

        public void release() {
            achievements.close();
        }
    }

    public static final class UpdateAchievementResult implements Result {
        private final Status status;

        UpdateAchievementResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    private static final Map<String, Achievement> held = new LinkedHashMap<String, Achievement>();

    /** Stand-in only: defines an achievement, locked with no steps (a standard one has 0 steps). */
    public static synchronized void define(String id, int type, int totalSteps) {
        held.put(id, new Achievement(id, type, Achievement.STATE_REVEALED, 0, totalSteps));
    }

    /**
     * forceReload is ignored because nothing is cached; Play services uses it to skip its local
     * cache.
     */
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        Games.checkConnected(client);
        synchronized (Achievements.class) {
            return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult(
                    new AchievementBuffer(new ArrayList<Achievement>(held.values()))));
        }
    }

    public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
        return update(client, id, -1);
    }

    public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
        return update(client, id, numSteps);
    }

    /** Unlocks the achievement when steps is -1, else adds steps to an incremental one. */
    private static synchronized PendingResult<UpdateAchievementResult> update(GoogleApiClient client, String id, int steps) {
        Games.checkConnected(client);
        Achievement achievement = held.get(id);
        int code = GamesStatusCodes.STATUS_OK;
        if (achievement == null) {
            code = GamesStatusCodes.STATUS_ACHIEVEMENT_UNKNOWN;
        } else if (steps < 0) {
            held.put(id, achievement.incremented(achievement.getTotalSteps()));
        } else if (achievement.getType() != Achievement.TYPE_INCREMENTAL) {
            code = GamesStatusCodes.STATUS_ACHIEVEMENT_NOT_INCREMENTAL;
        } else {
            held.put(id, achievement.incremented(steps));
        }
        return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult(new Status(code)));
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        Games.checkConnected(client);
        return GamesScreenActivity.intent(client, "Achievements");
    }
}
