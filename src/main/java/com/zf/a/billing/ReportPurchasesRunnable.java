/*
 * Runs on the GL thread, queued by RestoreRunnable, and forwards each ProductData to nativeStart
 * before one closing nativeStop; an empty list yields only nativeStop.
 */
package com.zf.a.billing;

import java.util.List;

class ReportPurchasesRunnable implements Runnable {
	final RestoreRunnable restoreRunnable;
	final List productDatas;
	
	ReportPurchasesRunnable(RestoreRunnable restoreRunnable, List productDatas) {
		this.restoreRunnable = restoreRunnable;
		this.productDatas = productDatas;
	}
	
	@Override
	public void run() {
		for(final Object o : productDatas) {
			final GoogleBilling.ProductData p = (GoogleBilling.ProductData)o;
			GoogleBilling.nativeStart(p.sku, p.price, p.amount, p.priceValue, p.currencyCode);
		}

		GoogleBilling.nativeStop();
	}
}
