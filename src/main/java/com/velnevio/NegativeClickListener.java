package com.velnevio;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    final OkCancelPopupTask owner;

    NegativeClickListener(OkCancelPopupTask owner) {
        this.owner = owner;
    }

    /**
     * Defers the false result to the view's queue, as the positive button does.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.activities.activity.view.queueEvent(new NegativeResultTask(this));
    }

    /**
     * Back or outside touch answers as the negative button does.
     */
    public void onCancel(DialogInterface dialogInterface) {
        onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
    }
}
