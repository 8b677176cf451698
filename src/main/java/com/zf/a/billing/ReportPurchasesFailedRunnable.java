/*
 * Wraps the static GoogleBilling.nativeStop in a Runnable, so the failure can be posted to the GL
 * thread's event queue.
 */
package com.zf.a.billing;

/**
 * Runs on the GL thread when the store query for prices failed: nativeStop ends the batch with no
 * prices in it.
 */
class ReportPurchasesFailedRunnable implements Runnable {
    final RestoreRunnable restoreRunnable;

    ReportPurchasesFailedRunnable(RestoreRunnable restoreRunnable) {
        this.restoreRunnable = restoreRunnable;
    }

    @Override
    public void run() {
        GoogleBilling.nativeStop();
    }
}
