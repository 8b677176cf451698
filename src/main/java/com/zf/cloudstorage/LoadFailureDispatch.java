/*
 * Tells the storage delegate that refreshing the loader's slot failed, by calling onDataRefreshed
 * with false.
 */
package com.zf.cloudstorage;

class LoadFailureDispatch implements Runnable {

	final SnapshotLoader loader;

	LoadFailureDispatch(SnapshotLoader loader) {

		this.loader = loader;
	}

	public void run() {

		loader.storage.delegate.onDataRefreshed(loader.slot, false);
	}
}
