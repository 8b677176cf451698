/*
 * Runs from the view's event queue and reports a false OK/Cancel result to ZActivities.
 */
package com.velnevio;

class NegativeResultTask implements Runnable {

    final NegativeClickListener owner;

    NegativeResultTask(NegativeClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.activities.systemOKCancelPopupFinished(false);
    }

}
