/*
 * Runs on the daemon thread that QueryInventoryListener starts, drains the queue of owned
 * consumables and then calls queueInit. Each purchase is posted to the UI thread as a ConsumeTask.
 * A one-count latch, released by ConsumeListener, holds this loop until that consume finishes.
 */
package com.zf.a.billing;

import com.velnevio.util.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

class ConsumeAllRunnable implements Runnable {
	final QueryInventoryListener listener;
	final ConcurrentLinkedQueue<Purchase> queue;
	
	ConsumeAllRunnable(QueryInventoryListener listener, ConcurrentLinkedQueue<Purchase> queue) {
		this.listener = listener;
		this.queue = queue;
	}
	
	@Override
	public void run() {
		// Consume one purchase at a time, waiting for each to finish
		while (queue.size() > 0) {
			Purchase p = queue.poll();

			if (p == null)
				break;

			final CountDownLatch latch = new CountDownLatch(1);

			listener.billing.activity.runOnUiThread(new ConsumeTask(this, p, latch));

			// Retries the wait after an interrupt, so the next consume never starts before the
			// current one has finished.
			while (true) {
				try {
					latch.await();
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		Logger.info("GoogleBilling", "All in-apps consumed");
		listener.billing.queueInit();
	}
}
