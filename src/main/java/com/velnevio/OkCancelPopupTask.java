/*
 * Builds and shows a two-button dialog with the given title, message and button labels. Positive
 * and negative clicks and cancellation each go through a listener that queues a result task on the
 * view, so systemOKCancelPopupFinished runs there rather than on the UI thread. The shared show
 * and dismiss listeners from ZActivities track the dialog while it is open.
 */
package com.velnevio;

import android.app.AlertDialog;

class OkCancelPopupTask implements Runnable {

    final ZActivities activities;
    final String title;
    final String message;
    final String positiveText;
    final String negativeText;

    OkCancelPopupTask(ZActivities activities, String title, String message, String positiveText, String negativeText) {
        this.activities = activities;
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    /**
     * Runs on the UI thread. Positive reports true; negative, back or outside touch reports false.
     */
    public void run() {
        final AlertDialog.Builder builder = ZReviewRequest.newAlertDialogBuilder(activities.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new PositiveClickListener(this));
        builder.setNegativeButton(negativeText, new NegativeClickListener(this));
        // A second NegativeClickListener instance serves as the cancel listener; its onCancel
        // routes to the same false path.
        builder.setOnCancelListener(new NegativeClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(activities.showListener);
        dialog.setOnDismissListener(activities.dismissListener);
        dialog.show();
    }

}
