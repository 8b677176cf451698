/*
 * Builds and shows a single-line text input dialog. inputType picks the keyboard class and whether
 * the dialog can be cancelled. A TextInputFilter passes every edit to ZActivities for approval.
 * The positive button sends the typed text, while the optional negative button and cancellation
 * send their own results. Each result goes through a listener that queues a task on the view. The
 * ConditionVariable on ZActivities is created here if it is still null.
 */
package com.velnevio;

import android.app.AlertDialog;
import android.os.ConditionVariable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

class TextPopupTask implements Runnable {

    final ZActivities activities;
    final String title;
    final String message;
    final String hint;
    final int    inputType;
    final String positiveText;
    final String negativeText;

    TextPopupTask(ZActivities activities, String title, String message, String hint, int inputType, String positiveText, String negativeText) {
        this.activities = activities;
        this.title = title;
        this.message = message;
        this.hint = hint;
        this.inputType = inputType;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
    }

    @Override
    public void run() {

        final AlertDialog.Builder builder = ZReviewRequest.newAlertDialogBuilder(activities.activity);
        builder.setTitle(title);

        // A null or empty message is skipped, so the dialog has no message set.
        if (message != null && ! message.isEmpty()) {
            builder.setMessage(message);
        }

        final EditText input = new EditText(activities.activity);

        if (hint != null) {
            input.setHint(hint);
        }

        // Mode 2 gives a phone keypad and mode 3 an email text field. Modes 0 and 1, and any other
        // value, give plain text. Suggestions are off in every case.
        switch (inputType) {
            case 2:
                input.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case 3:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
            case 0:
            case 1:
            default:
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                break;
        }

        // Keeps the keyboard from switching to a full-screen extracted editor, which it can do in
        // landscape.
        input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        input.setMaxLines(1);
        builder.setView(input);

        // Mode 1 also makes the dialog non-cancelable, so back and outside touch do nothing and
        // TextCancelListener never fires.
        if (inputType == 1) {
            builder.setCancelable(false);
        }

        // A new ConditionVariable is made only when none exists yet, so later dialogs reuse the
        // same one.
        if (activities.mCondition == null) {
            activities.mCondition = new ConditionVariable();
        }

        // Replaces the field's filters with this single approval filter.
        input.setFilters(new InputFilter[] {new TextInputFilter(this)});

        // Without a positive label, the button reads "Ok".
        builder.setPositiveButton(positiveText != null ? positiveText : "Ok", new TextOkClickListener(this, input));

        // With no negative label there is no negative button. Cancellation is then the only way
        // out besides the positive button, except in mode 1.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new TextNegativeClickListener(this));
        }

        builder.setOnCancelListener(new TextCancelListener(this));

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(activities.showListener);
        dialog.setOnDismissListener(activities.dismissListener);
        dialog.show();
    }

}
