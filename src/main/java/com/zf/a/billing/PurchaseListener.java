/*
 * Handles the outcome of a launched purchase. The already-owned response (7) leads to a
 * restore-and-consume, a non-consumable provision or a failure report. Other failures are reported
 * as a cancel or failure under pendingSku. A success is consumed when its entry's mode is non-zero
 * or it is the test product, and is otherwise provided as a non-consumable.
 */
package com.zf.a.billing;

import com.zf.bridge.NativeBridge;
import com.velnevio.util.Logger;

class PurchaseListener implements BillingHelper.OnPurchaseFinishedListener {

	private static final String TAG = "GoogleBilling";
	final GoogleBilling billing;
	
	PurchaseListener(GoogleBilling billing) {
		this.billing = billing;
	}

	@Override
	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Logger.info(TAG, "Purchase Finished, response = " + result.getResponse() + " message: " + result.getMessage());

		// Handled first and returns, so the failure branch below never sees this response.
		if (result.getResponse() == 7) {

			Logger.info(TAG, "Purchase Finished Item Already Owned");
			NativeBridge.ValueWithArgs valueHolder = (NativeBridge.ValueWithArgs) billing.values.get(billing.pendingSku);
			// Consumable or test purchases are re-queried and consumed; anything else is provided
			// as a non-consumable, or reported as failed when the store handed no purchase.
			if ((valueHolder != null && valueHolder.mode != 0) || (purchase != null && purchase.getSku().equals(GoogleBilling.testPurchasedSku))) {
				billing.restorePurchase(billing.values.get(billing.pendingSku).value);
			} else if (purchase != null) {
				billing.provideNonConsumable(purchase);
			} else {
				billing.queueSendPair(billing.pendingSku, result.getMessage());
			}
			return;

		}

		if (result.isFailure()) {
			Logger.info(TAG, "Purchase Finished Failed " + purchase);
			// This response goes through queueCancel instead of a failure report with the store
			// message.
			if (result.getResponse() == -1005) {
				billing.queueCancel(billing.pendingSku);
			} else {
				billing.queueSendPair(billing.pendingSku, result.getMessage());
			}
			return;
		}

		// Purchase successful
		String key = billing.getKeyForValue(purchase.getSku());
		NativeBridge.ValueWithArgs valueHolder = (NativeBridge.ValueWithArgs) billing.values.get(key);
		if ((valueHolder != null && valueHolder.mode != 0) || purchase.getSku().equals(GoogleBilling.testPurchasedSku)) {
			// consumable
			try {
				billing.billingHelper.consume(purchase, billing.new ConsumeListener());
			} catch (Exception e) {
				Logger.error(TAG, "onIabPurchaseFinished()", e);
			}
			return;
		}

		// non consumable
		billing.provideNonConsumable(purchase);
	}

}
