/*
 * Runs a snapshot conflict merge for a resolver: it merges the two byte states, stores the outcome
 * in the resolver's resolved field, then opens the resolver's ready gate.
 */
package com.zf.cloudstorage;

class ResolveTask implements Runnable {

	final GoogleSavedGamesCloudStorage.SnapshotConflictResolver target;

	final byte[] firstBytes;
	final byte[] secondBytes;

	ResolveTask(GoogleSavedGamesCloudStorage.SnapshotConflictResolver target, byte [] firstBytes, byte [] secondBytes) {

		this.target = target;
		this.firstBytes = firstBytes;
		this.secondBytes = secondBytes;
	}

	public void run() {

		// resolved is assigned before ready opens, so whoever waits on ready sees the merged
		// result.
		target.resolved = target.mergeStates(firstBytes, secondBytes);
		target.ready.open();
	}
}
