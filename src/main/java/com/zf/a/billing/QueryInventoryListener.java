/*
 * Processes a full inventory query: a failure goes to queueLoad. Otherwise each registered entry
 * with store details gets its price sent through queueStart, owned non-consumables are provided at
 * once, and owned consumables are collected for ConsumeAllRunnable, which consumes them one by one
 * on a separate thread and then calls queueInit.
 */
package com.zf.a.billing;

import com.zf.bridge.NativeBridge;
import com.velnevio.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

class QueryInventoryListener implements BillingHelper.OnQueryInventoryFinishedListener {
	private static final String TAG = "GoogleBilling";
	final GoogleBilling billing;
	
	QueryInventoryListener(GoogleBilling billing) {
		this.billing = billing;
	}

	@Override
	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		Logger.info(TAG, "Query Inventory Finished");

		if (result.isFailure()) {
			Logger.info(TAG, "Query Inventory Finished Failed " + result);
			billing.queueLoad(result.getMessage());
		} else {
			ConcurrentLinkedQueue<Purchase> purchasesToConsume = new ConcurrentLinkedQueue<Purchase>();

			for (Map.Entry<String, NativeBridge.ValueHolder> entry : billing.values.entrySet()) {
				SkuDetails skuDetails = inventory.getSkuDetails(entry.getValue().value);
				// Stored even when null, so skuDetailsMap holds one entry per registered product
				// ID.
				billing.skuDetailsMap.put(entry.getValue().value, skuDetails);

				if (skuDetails != null) {
					Logger.info(TAG, "Sku details:" + skuDetails);
					billing.queueStart(entry.getKey(), skuDetails.getPrice(), ((NativeBridge.ValueWithArgs)entry.getValue()).mode, skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
				}

				Purchase purchase = inventory.getPurchase(entry.getValue().value);

				if (purchase == null) {
					Logger.info(TAG, "Not Founded Purchase " + entry.getValue());
					continue;
				}

				// Non-consumable items are provided right away, the rest is consumed below
				if (((NativeBridge.ValueWithArgs)entry.getValue()).mode == 0 && !entry.getValue().value.equals(GoogleBilling.testPurchasedSku))
					billing.provideNonConsumable(purchase);
				else
					purchasesToConsume.add(purchase);
			}

			// Started even with an empty queue, so queueInit runs after every successful query; as
			// a daemon thread it does not keep the VM from exiting.
			Thread t = new Thread(new ConsumeAllRunnable(this, purchasesToConsume));
			t.setDaemon(true);
			t.start();
		}
	}
}
