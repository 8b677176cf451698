/*
 * Handles cancellation of the text input dialog. It logs the cancel and queues
 * TextCancelResultTask on the view.
 */
package com.velnevio;

import android.content.DialogInterface;

import com.velnevio.util.Logger;

class TextCancelListener implements DialogInterface.OnCancelListener {

    final TextPopupTask owner;

    TextCancelListener(TextPopupTask owner) {
        this.owner = owner;
    }

    public void onCancel(DialogInterface dialogInterface) {
        Logger.log("ZActivities", "OnCancel");
        // The result is deferred to the view's queue, like the other text dialog results.
        owner.activities.activity.view.queueEvent(new TextCancelResultTask(this));
    }

}
