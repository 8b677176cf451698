/*
 * Copies freshly loaded slot data into the storage's slot list, then tells the delegate whether
 * refreshing the loader's slot succeeded.
 */
package com.zf.cloudstorage;

import java.util.List;

class LoadResultDispatch implements Runnable {

	final SnapshotLoader loader;

	final List<Object> data;

	final boolean success;

	LoadResultDispatch(SnapshotLoader loader, List<Object> data, boolean success) {
		this.loader = loader;
		this.data = data;
		this.success = success;
	}

	public void run() {

		// Exactly two entries are copied, so data must hold at least two.
		for (int i = 0; i < 2; i++) {
			loader.storage.slots.set(i, data.get(i));
		}
		loader.storage.delegate.onDataRefreshed(loader.slot, success);
	}
}
