/*
 * Loads the saved-games snapshots for both slots and passes the outcome back through the storage
 * view's event queue. It blocks for the snapshot metadata list. For each slot index it then opens
 * and deserializes the snapshot whose unique name matches that index. Finally it queues a
 * LoadResultDispatch with the two maps and a ready flag, or a LoadFailureDispatch if anything
 * throws.
 */
package com.zf.cloudstorage;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.Snapshots;
import com.velnevio.util.Logger;

import java.util.List;
import java.util.Map;

class SnapshotLoader implements Runnable {

	final GoogleSavedGamesCloudStorage storage;

	final int slot;

	SnapshotLoader(GoogleSavedGamesCloudStorage storage, int slot) {

		this.storage = storage;
		this.slot = slot;
	}

	public void run() {

		try {
			Logger.debug("ZGoogleSavedGamesCloudStorage", "Loading snapsot...");

			// false asks for metadata without forcing a reload, and await blocks this thread until
			// the result arrives.
			PendingResult<Snapshots.LoadSnapshotsResult> pr = Games.Snapshots.load(storage.client, false);

			Snapshots.LoadSnapshotsResult result = pr.await();

			SnapshotMetadataBuffer sms = result.getSnapshots();

			Logger.debug("ZGoogleSavedGamesCloudStorage", "Shapshots metadata loaded, status = "+result.getStatus()+", count = "+sms.getCount());
			List<Object> slots = GoogleSavedGamesCloudStorage.createSlotList();

			// Stays true unless a matching snapshot fails to open; a slot with no snapshot keeps
			// null data and still counts as ready.
			boolean ready = true;

			for (int i = 0; i < 2; i++) {

				Map<String, Object> data = null;

				//The snapshot of a slot is found by its unique name, which is the slot index
				for (SnapshotMetadata smd : sms) {
					if (!smd.getUniqueName().equals(""+i))
						continue;
					// A null here marks the load not ready, but the outer loop still goes on to
					// fill the other slot.
					Snapshot shot = storage.openSnapshot(i, 0);
					if (shot != null) {
						data = GoogleSavedGamesCloudStorage.deserialize(shot.getSnapshotContents().readFully());
						GoogleSavedGamesCloudStorage.logMap("Read data("+i+")", data);
					} else {
						ready = false;
					}
					// Only the first snapshot whose name matches is read.
					break;
				}
				slots.set(i, data);
			}
			// Releases the metadata buffer once both slots have been read and before the result is
			// queued.
			sms.release();
			storage.view.queueEvent(new LoadResultDispatch(this, slots, ready));
		}
		catch (Exception e) {

			e.printStackTrace();
			Logger.debug("ZGoogleSavedGamesCloudStorage", e.getMessage());
			// Any exception, whether from await, openSnapshot or deserialize, reports failure for
			// this loader's slot instead of passing on partial data.
			storage.view.queueEvent(new LoadFailureDispatch(this));
		}
	}
}
