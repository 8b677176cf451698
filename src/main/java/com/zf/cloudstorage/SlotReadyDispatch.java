/*
 * A Runnable for the GL queue that tells the delegate a slot's data is ready, always passing true.
 */
package com.zf.cloudstorage;

class SlotReadyDispatch implements Runnable {

	final CloudStorageDelegate delegate;

	final int slot;

	SlotReadyDispatch(CloudStorageDelegate delegate, int slot) {
		this.delegate = delegate;
		this.slot = slot;
	}

	public void run() {

		delegate.onDataRefreshed(slot, true);
	}
}
