/*
 * Keeps the activity and GL view for a review prompt. showReviewRequest posts a ReviewDialogTask
 * to the UI thread, passing caption and message first and then the yes, remind and no labels, an
 * order unlike its own parameters.
 */
package com.velnevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Build;

public class ZReviewRequest {

    Activity activity;
    GLSurfaceView view;

    public ZReviewRequest(Activity activity, GLSurfaceView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * API 11 and later get the dark Holo theme through the two-argument constructor; older
     * versions use the default builder.
     */
    @SuppressLint("NewApi")
    static android.app.AlertDialog.Builder newAlertDialogBuilder(Activity activity) {
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT)
            return new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK);
        else
            return new AlertDialog.Builder(activity);
    }

    public void showReviewRequest(String message, String caption, String noCaption, String remindCaption, String yesCaption) {
        // The dialog is built on the UI thread.
        activity.runOnUiThread(new ReviewDialogTask(this, caption, message, yesCaption, remindCaption, noCaption));
    };

    final native void pressedDontAsk();

    final native void pressedRemindMeLater();

    final native void pressedYes();

}
