package com.velnevio;

import android.content.DialogInterface;
import android.widget.EditText;

import com.velnevio.util.Logger;

class TextOkClickListener implements DialogInterface.OnClickListener {

    final TextPopupTask owner;
    final EditText input;

    TextOkClickListener(TextPopupTask owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    /**
     * Reads the text on the UI thread at click time and hands that copy to the view's queue.
     * The entered text is also logged.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        String text = input.getText().toString();
        Logger.log("ZActivities", text);
        owner.activities.activity.view.queueEvent(new TextResultTask(this, text));
    }
}
