/*
 * Runs the renderer's back-press handler and finishes the activity when that handler returns
 * false.
 */
package com.velnevio;

class BackPressTask implements Runnable
{
    final ZView view;

    BackPressTask(ZView view)
    {
        this.view = view;
    }

    public void run()
    {
        if (!view.renderer.nativeBackPressed())
        {
            view.activity.finish();
        }
    }
}
