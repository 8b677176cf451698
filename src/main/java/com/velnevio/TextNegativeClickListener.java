/*
 * Handles the text dialog's negative button by queueing TextCancelTask on the view, so
 * systemTextPopupCancelled runs there.
 */
package com.velnevio;

import android.content.DialogInterface;

class TextNegativeClickListener implements DialogInterface.OnClickListener {

    final TextPopupTask owner;

    TextNegativeClickListener(TextPopupTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        owner.activities.activity.view.queueEvent(new TextCancelTask(this));
    }

}
