/*
 * Runnable that, when run, sets a fixed set of system UI visibility flags on the given activity's
 * window decor view.
 */
package com.velnevio;

import android.app.Activity;

final class ActivityUiFlagsTask implements Runnable
{
    final Activity activity;
    final int flags;

    ActivityUiFlagsTask(Activity activity, int flags)
    {
        this.activity = activity;
        this.flags = flags;
    }

    public void run()
    {
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
