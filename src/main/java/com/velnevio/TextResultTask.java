/*
 * Carries the text read when OK was clicked. Run from the view's queue, it passes that text to
 * systemTextPopupFinished.
 */
package com.velnevio;

class TextResultTask implements Runnable {

    final TextOkClickListener owner;
    final String text;

    TextResultTask(TextOkClickListener owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    public void run() {
        owner.owner.activities.systemTextPopupFinished(text);
    }

}
