/*
 * Finishes a single-product restore: on success it consumes the purchase found for the parent's
 * product ID through a latch-less ConsumeListener, and on failure it reports the store message
 * under pendingSku.
 */
package com.zf.a.billing;

class RestoreItemListener implements BillingHelper.OnQueryInventoryFinishedListener {
	final RestorePurchaseRunnable parent;
	
	RestoreItemListener(RestorePurchaseRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		if (result.isFailure()) {
			parent.billing.queueSendPair(parent.billing.pendingSku, result.getMessage());
		} else {
			Purchase restoredPurchase = inventory.getPurchase(parent.sku);

			parent.billing.billingHelper.consume(restoredPurchase, parent.billing.new ConsumeListener());
		}
	}
}
