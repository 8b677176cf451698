/*
 * Runs the renderer's native destroy, then sets done[0] and calls notify while holding the array's
 * lock, so a thread waiting on the array is woken.
 */
package com.velnevio;

class DestroyTask implements Runnable
{
    final ZView view;
    final boolean done[];

    DestroyTask(ZView view, boolean done[])
    {
        this.view = view;
        this.done = done;
    }

    public void run()
    {
        synchronized (done)
        {
            view.renderer.nativeOnDestroy();
            done[0] = true;
            done.notify();
        }
    }
}
