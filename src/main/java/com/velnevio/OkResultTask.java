package com.velnevio;

class OkResultTask implements Runnable {

    final OkClickListener owner;

    OkResultTask(OkClickListener owner) {
        this.owner = owner;
    }

    /**
     * Runs from the view's queue. True means the OK button was pressed.
     */
    public void run() {
        owner.owner.activities.systemOKCancelPopupFinished(true);
    }

}
