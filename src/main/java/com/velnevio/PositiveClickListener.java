package com.velnevio;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final OkCancelPopupTask owner;

    PositiveClickListener(OkCancelPopupTask owner) {
        this.owner = owner;
    }

    /**
     * Defers the true result to the view's queue. The click itself runs on the UI thread.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.activities.activity.view.queueEvent(new PositiveResultTask(this));
    }

}
