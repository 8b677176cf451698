/*
 * Calls pressedYes and then pressedDontAsk on the review request, in that order.
 */
package com.velnevio;

class YesTask implements Runnable
{
    final YesClickListener listener;

    YesTask(YesClickListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.task.request.pressedYes();
        listener.task.request.pressedDontAsk();
    }
}
