package com.velnevio;

import android.content.DialogInterface;

class OkCancelListener implements DialogInterface.OnCancelListener {

    final OkPopupTask owner;

    OkCancelListener(OkPopupTask owner) {
        this.owner = owner;
    }

    /**
     * Back or outside touch cancelled the dialog. Queued to the view like the click.
     */
    public void onCancel(DialogInterface dialogInterface) {
        owner.activities.activity.view.queueEvent(new OkCancelResultTask(this));
    }

}
