/*
 * Builds and shows a cancelable alert titled "Assertion Failed!" with the given message. Its Ok
 * button has no listener, so pressing it only closes the dialog. The dialog gets no show or
 * dismiss listener, so it is never added to the dialogs collection.
 */
package com.velnevio;

import android.app.AlertDialog;

class AssertionPopupTask implements Runnable {

    final ZActivities activities;
    final String message;

    AssertionPopupTask(ZActivities activities, String message) {
        this.activities = activities;
        this.message = message;
    }

    public void run() {
        new AlertDialog.Builder(activities.activity)
                .setCancelable( true )
                .setTitle( "Assertion Failed!" )
                .setMessage( message ).setPositiveButton( "Ok", null ).create().show();
    }

}
