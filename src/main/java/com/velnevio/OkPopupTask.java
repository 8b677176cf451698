/*
 * Shows a dialog with a title, a message and a single neutral button labelled OK. Pressing OK
 * reports true and cancelling reports false. Both results reach systemOKCancelPopupFinished only
 * after a hop onto the view's event queue.
 */
package com.velnevio;

import android.app.AlertDialog;

class OkPopupTask implements Runnable {

    final ZActivities activities;
    final String title;
    final String message;

    OkPopupTask(ZActivities activities, String title, String message) {
        this.activities = activities;
        this.title = title;
        this.message = message;
    }

    public void run() {
        final AlertDialog.Builder builder = ZReviewRequest.newAlertDialogBuilder(activities.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new OkClickListener(this));
        builder.setOnCancelListener(new OkCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(activities.showListener);
        dialog.setOnDismissListener(activities.dismissListener);
        dialog.show();
    }

}
