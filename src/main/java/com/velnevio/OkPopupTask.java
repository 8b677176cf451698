package com.velnevio;

import android.app.AlertDialog;

class OkPopupTask implements Runnable {

    final ZActivities activities;
    final String title;
    final String message;

    OkPopupTask(ZActivities zActivities, String t, String msg) {
        activities = zActivities;
        title = t;
        message = msg;
    }

    /**
     * Runs on the UI thread because it builds and shows a dialog. OK reports true; back or outside
     * touch reports false.
     */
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
