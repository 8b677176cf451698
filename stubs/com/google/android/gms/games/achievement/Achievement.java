// Stand-in for Play services' Achievement (part of an outside game service): one achievement as
// the in-memory service holds it.
package com.google.android.gms.games.achievement;

public final class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;

    private final String id;
    private final int type;
    private final int state;
    private final int currentSteps;
    private final int totalSteps;

    Achievement(String id, int type, int state, int currentSteps, int totalSteps) {
        this.id = id;
        this.type = type;
        this.state = state;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
    }

    /** The achievement after steps more, unlocked once it has all its steps. */
    Achievement incremented(int steps) {
        int current = Math.min(totalSteps, currentSteps + steps);
        return new Achievement(id, type, current >= totalSteps ? STATE_UNLOCKED : state, current, totalSteps);
    }

    public String getAchievementId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }
}
