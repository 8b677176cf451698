package com.velnevio;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final OkCancelPopupTask owner;

    NegativeClickListener(OkCancelPopupTask owner) {
        this.owner = owner;
    }

    /**
     * Defers the false result to surfaceView's queue, as the positive button does.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.activities.activity.view.queueEvent(new NegativeResultTask(this));
    }
}
