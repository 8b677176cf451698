/*
 * Runs from the view's queue after the text dialog's negative button is pressed, then calls
 * systemTextPopupCancelled.
 */
package com.velnevio;

class TextCancelTask implements Runnable {

    final TextNegativeClickListener owner;

    TextCancelTask(TextNegativeClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.activities.systemTextPopupCancelled();
    }

}
