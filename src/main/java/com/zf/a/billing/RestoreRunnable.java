/*
 * Fetches store listings synchronously on the UI thread, posted there by GoogleBilling.onStart,
 * and hands them to the GL thread as ProductData for ReportPurchasesRunnable; an exception queues
 * ReportPurchasesFailedRunnable instead.
 */
package com.zf.a.billing;

import android.util.Log;

import com.zf.bridge.NativeBridge;
import com.velnevio.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class RestoreRunnable implements Runnable {
	final GoogleBilling billing;
	
	RestoreRunnable(GoogleBilling billing) {
		this.billing = billing;
	}
	
	@Override
	public void run() {
		try {
			List<GoogleBilling.ProductData> purchases = new ArrayList<GoogleBilling.ProductData>();
			Inventory inventory = new Inventory();

			// Only a zero result fills the list; any other result still reports an empty list, so
			// the native side gets nativeStop alone. For example, three registered entries with
			// details for two give two nativeStart calls.
			if (billing.billingHelper.queryInventory("inapp", inventory, billing.getSkusToRestore()) == 0) {
				for (Map.Entry<String, NativeBridge.ValueHolder> entry : billing.values.entrySet()) {
					SkuDetails skuDetails = inventory.getSkuDetails(entry.getValue().value);
					if (skuDetails != null) {
						Logger.info("GoogleBilling", "Real purchase data: " + skuDetails);
						purchases.add(billing.new ProductData(entry.getKey(), skuDetails.getPrice(), ((NativeBridge.ValueWithArgs)entry.getValue()).mode, skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode()));
					}
				}
			}

			billing.surfaceView.queueEvent(new ReportPurchasesRunnable(this, purchases));
		} catch (Exception e) {
			Log.e("GoogleBilling", "", e);
			billing.surfaceView.queueEvent(new ReportPurchasesFailedRunnable(this));
		}
	}
}
