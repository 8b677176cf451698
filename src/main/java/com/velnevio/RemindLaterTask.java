package com.velnevio;

/**
 * Runs from the view's queue and reports the neutral choice through pressedRemindMeLater on the
 * review request.
 */
class RemindLaterTask implements Runnable
{
    final RemindLaterClickListener listener;

    RemindLaterTask(RemindLaterClickListener listener)
    {
        this.listener = listener;
    }

    public void run()
    {
        listener.task.request.pressedRemindMeLater();
    }
}
