/*
 * Handler for the review prompt's negative button; it queues a DontAskTask on the request's view
 * instead of acting inside the dialog callback.
 */
package com.velnevio;

import android.content.DialogInterface;

class DontAskClickListener implements DialogInterface.OnClickListener
{
    final ReviewDialogTask task;

    DontAskClickListener(ReviewDialogTask task)
    {
        this.task = task;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        task.request.view.queueEvent(new DontAskTask(this));
    }
}
