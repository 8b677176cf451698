/*
 * Runs from the view's queue and reports the negative choice through pressedDontAsk on the review
 * request.
 */
package com.velnevio;

class DontAskTask implements Runnable
{
    final DontAskClickListener listener;

    DontAskTask(DontAskClickListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.task.request.pressedDontAsk();
    }
}
