/*
 * Starts a full inventory query over every registered product ID unless the helper reports another
 * async operation in progress; that case and a thrown exception are both reported through
 * queueLoad.
 */
package com.zf.a.billing;

class RestorePurchasesRunnable implements Runnable {
	final GoogleBilling billing;
	
	RestorePurchasesRunnable(GoogleBilling billing) {
		this.billing = billing;
	}
	
	@Override
	public void run() {
		if (!billing.billingHelper.asyncInProgress) {
			try {
				billing.billingHelper.queryInventoryAsync(true, billing.getSkusToRestore(), billing.queryInventoryListener);
			} catch (Exception e) {
				e.printStackTrace();
				billing.queueLoad("restorePurchases exception");
			}
		} else {
			billing.queueLoad("Another async operation is in progress.");
		}
	}
}
