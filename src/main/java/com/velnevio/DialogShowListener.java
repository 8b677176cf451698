/*
 * Adds each dialog to the shared dialogs collection of ZActivities when it is shown;
 * DialogDismissListener removes it on dismiss.
 */
package com.velnevio;

import android.app.AlertDialog;
import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {

    final ZActivities activities;

    DialogShowListener(ZActivities zActivities) {
        activities = zActivities;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The cast fails for a dialog that is not an AlertDialog.
        activities.dialogs.add((AlertDialog)dialogInterface);
    }

}
