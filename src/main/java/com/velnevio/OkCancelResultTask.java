/*
 * Queued by OkCancelListener when the single-button dialog is cancelled; reports false through
 * systemOKCancelPopupFinished.
 */
package com.velnevio;

class OkCancelResultTask implements Runnable {

    final OkCancelListener owner;

    OkCancelResultTask(OkCancelListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.owner.activities.systemOKCancelPopupFinished(false);
    }

}
