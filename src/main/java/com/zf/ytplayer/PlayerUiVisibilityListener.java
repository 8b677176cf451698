/*
 * Listens for system UI visibility changes on the player screen and runs the activity's
 * focusRunnable to put the screen back to full screen.
 */
package com.zf.ytplayer;

import android.view.View;

/**
 * Puts the player screen back to full screen when the system bars come back.
 */
class PlayerUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final ZWebPlayerActivity activity;

    PlayerUiVisibilityListener(ZWebPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSystemUiVisibilityChange(int uiVisibility) {
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this matches only when no hiding flag is left, and a
        // null focusRunnable means there is nothing to run.
        if (uiVisibility == View.SYSTEM_UI_FLAG_VISIBLE && activity.focusRunnable != null) {
            activity.focusRunnable.run();
        }
    }
}
