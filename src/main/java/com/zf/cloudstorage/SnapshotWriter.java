/*
 * An executor task that writes one slot through GoogleSavedGamesCloudStorage.write, which catches
 * and logs its own failures.
 */
package com.zf.cloudstorage;

class SnapshotWriter implements Runnable {

	final GoogleSavedGamesCloudStorage storage;

	final int slot;

	SnapshotWriter(GoogleSavedGamesCloudStorage storage, int slot) {
		this.storage = storage;
		this.slot = slot;
	}

	public void run() {

		storage.write(slot);
	}
}
