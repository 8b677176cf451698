/*
 * Runs on the UI thread for ConsumeAllRunnable and starts one consume whose ConsumeListener counts
 * down the given latch, letting the waiting loop continue.
 */
package com.zf.a.billing;

import java.util.concurrent.CountDownLatch;

class ConsumeTask implements Runnable {
	final ConsumeAllRunnable parent;
	final Purchase purchase;
	final CountDownLatch latch;	
	
	ConsumeTask(ConsumeAllRunnable parent, Purchase purchase, CountDownLatch latch) {
		this.parent = parent;
		this.purchase = purchase;
		this.latch = latch;
	}
	
	@Override
	public void run() {
		parent.listener.billing.billingHelper.consume(purchase, parent.listener.billing.new ConsumeListener(latch));
	}
}
