/*
 * Runs the renderer's native resume handler for the given view.
 */
package com.velnevio;

class ResumeTask implements Runnable
{
    final ZView view;

    ResumeTask(ZView view)
    {
        this.view = view;
    }

    public void run()
    {
        view.renderer.nativeOnResume();
    }
}
