/*
 * Runs on the UI thread and starts an asynchronous inventory query limited to one product ID,
 * whose result RestoreItemListener handles; if starting the query throws, "Unknown Exception" is
 * reported under pendingSku.
 */
package com.zf.a.billing;

import java.util.ArrayList;
import java.util.List;

class RestorePurchaseRunnable implements Runnable {
	final GoogleBilling billing;
	final String sku;
	
	RestorePurchaseRunnable(GoogleBilling billing, String sku) {
		this.billing = billing;
		this.sku = sku;
	}

	@Override
	public void run() {
		List<String> skuList = new ArrayList<String> ();
		skuList.add(sku);
		RestoreItemListener listener = new RestoreItemListener(this);
		try {
			billing.billingHelper.queryInventoryAsync(false, skuList, listener);
		} catch (Exception e) {
			e.printStackTrace();
			billing.queueSendPair(billing.pendingSku, "Unknown Exception");
		}
	}
}
