/*
 * Handler for the review prompt's positive button; it queues a YesTask on the request's view
 * instead of acting inside the dialog callback.
 */
package com.velnevio;

import android.content.DialogInterface;

class YesClickListener implements DialogInterface.OnClickListener
{
    final ReviewDialogTask task;

    YesClickListener(ReviewDialogTask task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        task.request.view.queueEvent(new YesTask(this));
    }
}
