/*
 * Runs the stored runnable only when the system UI visibility equals SYSTEM_UI_FLAG_VISIBLE (0).
 * Any other set of flags, or a null runnable, does nothing.
 */
package com.velnevio;

import android.view.View;

final class UiVisibilityRunnableListener implements View.OnSystemUiVisibilityChangeListener
{
    final Runnable runnable;

    UiVisibilityRunnableListener(Runnable runnable)
    {
        this.runnable = runnable;
    }

    public void onSystemUiVisibilityChange(int uiVisibility)
    {
        if(uiVisibility == View.SYSTEM_UI_FLAG_VISIBLE && runnable != null)
        {
            runnable.run();
        }
    }
}
