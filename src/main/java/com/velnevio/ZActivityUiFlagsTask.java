/*
 * Like ActivityUiFlagsTask but typed to ZActivity: applies the stored system UI visibility flags
 * to the activity's decor view.
 */
package com.velnevio;

class ZActivityUiFlagsTask implements Runnable
{
    final ZActivity activity;
    final int flags;

    ZActivityUiFlagsTask(ZActivity activity, int flags)
    {
        this.activity = activity;
        this.flags = flags;
    }

    public void run()
    {
        activity.getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
