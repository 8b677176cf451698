package com.velnevio;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {

    final OkPopupTask owner;

    OkClickListener(OkPopupTask owner) {
        this.owner = owner;
    }

    /**
     * Passes the result to the view's event queue rather than handling it on the UI thread.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.activities.activity.view.queueEvent(new OkResultTask(this));
    }

}
