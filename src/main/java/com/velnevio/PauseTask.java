/*
 * Runs the renderer's native pause handler for the given view.
 */
package com.velnevio;

class PauseTask implements Runnable
{
    final ZView view;

    PauseTask(ZView view)
    {
        this.view = view;
    }

    public void run()
    {
        view.renderer.nativeOnPause();
    }
}
