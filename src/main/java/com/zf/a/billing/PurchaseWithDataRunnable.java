/*
 * Starts the purchase flow like PurchaseRunnable but passes extraData through to
 * launchPurchaseFlow; handleEvent posts it to the UI thread, and an exception is reported as
 * "Purchase Failed" under pendingSku.
 */
package com.zf.a.billing;

class PurchaseWithDataRunnable implements Runnable {

    final GoogleBilling billing;
    final String sku;
    final String extraData;

    PurchaseWithDataRunnable(GoogleBilling billing, String sku, String extraData) {
        this.billing = billing;
        this.sku = sku;
        this.extraData = extraData;
    }

    @Override
    public void run() {
        try {
            billing.billingHelper.launchPurchaseFlow(billing.activity, billing.getValue(sku), GoogleBilling.REQUEST_CODE, billing.purchaseFinishedListener, extraData);
        } catch (Exception e) {
            e.printStackTrace();
            billing.queueSendPair(billing.pendingSku, "Purchase Failed");
        }
    }
}
