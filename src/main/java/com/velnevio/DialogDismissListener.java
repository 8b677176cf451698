/*
 * Removes a dismissed dialog from the shared dialogs collection that DialogShowListener fills.
 */
package com.velnevio;

import android.content.DialogInterface;
import android.os.Build;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final ZActivities activities;

    DialogDismissListener(ZActivities zActivities) {
        activities = zActivities;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        activities.dialogs.remove(dialogInterface);
        // Immersive mode is only scheduled again on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            activities.activity.scheduleImmersiveMode();
        }
    }

}
