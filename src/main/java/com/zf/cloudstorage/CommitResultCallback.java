/*
 * Logs the status of a finished snapshot commit under the saved-games debug tag and does nothing
 * else with the result.
 */
package com.zf.cloudstorage;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.snapshot.Snapshots;
import com.velnevio.util.Logger;

class CommitResultCallback implements ResultCallback {

	final GoogleSavedGamesCloudStorage storage;

	CommitResultCallback(GoogleSavedGamesCloudStorage storage) {
		this.storage = storage;
	}

	@Override
	public void onResult(Result r) {

		// The cast requires the delivered result to be a CommitSnapshotResult; any other Result
		// type throws ClassCastException here.
		logCommitResult((Snapshots.CommitSnapshotResult)r);
	}

	public void logCommitResult(final Snapshots.CommitSnapshotResult result) {
		Logger.debug("ZGoogleSavedGamesCloudStorage", "Commit result: "+ result.getStatus());
	}
}
