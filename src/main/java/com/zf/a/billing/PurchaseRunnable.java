/*
 * Starts the store purchase flow for one key on the UI thread; the result arrives in
 * purchaseFinishedListener, and a thrown exception is reported as "Purchase Failed" under
 * pendingSku.
 */
package com.zf.a.billing;

class PurchaseRunnable implements Runnable {
	
	final GoogleBilling billing;
	final String sku;
	
	PurchaseRunnable(GoogleBilling billing, String sku) {
		this.billing = billing;
		this.sku = sku;
	}

	@Override
	public void run() {
		try {
			billing.billingHelper.launchPurchaseFlow(billing.activity, billing.getValue(sku), GoogleBilling.REQUEST_CODE, billing.purchaseFinishedListener);
		} catch (Exception e) {
			e.printStackTrace();
			billing.queueSendPair(billing.pendingSku, "Purchase Failed");
		}
	}
}
