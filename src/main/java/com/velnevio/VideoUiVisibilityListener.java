/*
 * Runs the video activity's pendingAction when the system UI becomes fully visible. The field is
 * read at each callback, so the current action is used, and a null action is skipped.
 */
package com.velnevio;

import android.view.View;

class VideoUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener
{
    final ZVideoActivity activity;

    VideoUiVisibilityListener(ZVideoActivity activity)
    {
        this.activity = activity;
    }

    public void onSystemUiVisibilityChange(int uiVisibility)
    {
        if (uiVisibility == View.SYSTEM_UI_FLAG_VISIBLE && activity.pendingAction != null)
        {
            activity.pendingAction.run();
        }
    }
}
