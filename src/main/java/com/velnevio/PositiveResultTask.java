/*
 * Runs from the view's event queue and reports a true result through systemOKCancelPopupFinished.
 */
package com.velnevio;

class PositiveResultTask implements Runnable {

    final PositiveClickListener owner;

    PositiveResultTask(PositiveClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.activities.systemOKCancelPopupFinished(true);
    }

}
