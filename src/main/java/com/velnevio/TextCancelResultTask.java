/*
 * Runs from the view's queue after the text dialog is cancelled, then calls systemPopupCanceled.
 */
package com.velnevio;

class TextCancelResultTask implements Runnable {

    final TextCancelListener owner;

    TextCancelResultTask(TextCancelListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.activities.systemPopupCanceled();
    }

}
