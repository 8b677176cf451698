/*
 * Handler for the review prompt's neutral button; it queues a RemindLaterTask on the request's
 * view instead of acting inside the dialog callback.
 */
package com.velnevio;

import android.content.DialogInterface;

class RemindLaterClickListener implements DialogInterface.OnClickListener
{
    final ReviewDialogTask task;

    RemindLaterClickListener(ReviewDialogTask task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        task.request.view.queueEvent(new RemindLaterTask(this));
    }
}
