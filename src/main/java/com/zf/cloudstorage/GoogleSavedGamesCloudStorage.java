/*
 * Keeps the latest entries of each slot in memory and mirrors them to the cloud. backup stores a
 * sorted copy and queues a SnapshotWriter; write opens the snapshot, settling conflicts on the
 * way, writes the serialized map and commits it with a CommitResultCallback. restore answers from
 * memory only and never waits for the cloud, while refresh queues a SnapshotLoader on the same
 * executor. A conflict needs the GL thread to merge, so snapshot work must stay off that thread.
 */
package com.zf.cloudstorage;

import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.velnevio.util.ExecutorFactory;
import com.velnevio.util.Logger;
import com.zf.socialgamingnetwork.GameServicesHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Keeps two slots in Play games saved games; slot i is the snapshot named "i". Snapshots are read
 * and written off the GL thread, one call at a time; the delegate hears the results on the GL
 * thread, where it also settles two conflicting versions of a snapshot.
 */
public class GoogleSavedGamesCloudStorage extends ZCloudStorage {

	private static final String TAG = "ZGoogleSavedGamesCloudStorage";

	/** Conflicts settled in a row before an open gives up. */
	private static final int MAX_RESOLVE_ATTEMPTS = 3;

	final GoogleApiClient client;

	/** Each slot's entries, as a map, or null when the slot holds nothing. */
	final List<Object> slots = createSlotList();

	private final ThreadPoolExecutor executor = ExecutorFactory.createExecutor(1, 59);

	public GoogleSavedGamesCloudStorage(GameServicesHelper helper, GLSurfaceView view, CloudStorageDelegate delegate) {
		super(view, delegate);
		// getApiClient returns null until GameServicesHelper.setup has run, so the helper must be
		// set up before this storage is built.
		client = helper.getApiClient();
	}

	/**
	 * Merges two versions of a snapshot through the delegate's resolveConflict on the GL thread
	 * (see ResolveTask); the waiting thread blocks on ready.
	 */
	final class SnapshotConflictResolver {

		/**
		 * Volatile, so the bytes written on the GL thread are visible to the waiting executor
		 * thread once ready opens.
		 */
		volatile byte[] resolved;

		final ConditionVariable ready = new ConditionVariable();

		/**
		 * An empty array counts as no entries; the delegate's map is serialized back as a TreeMap.
		 */
		byte[] mergeStates(byte[] first, byte[] second) {
			Map<String, Object> merged = delegate.resolveConflict(deserialize(first).entrySet().iterator(),
					deserialize(second).entrySet().iterator());
			logMap("Merged data", merged);
			return serialize(merged);
		}
	}

	static List<Object> createSlotList() {
		// The list has exactly two entries, both null at first, so slot 2 or a negative slot
		// throws IndexOutOfBoundsException. It is synchronized because the GL thread sets entries
		// while the executor thread reads them.
		return Collections.synchronizedList(new ArrayList<Object>(Collections.nCopies(2, null)));
	}

	static byte[] serialize(Map<String, Object> map) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Copying into a TreeMap stores a sorted, serializable map whatever Map type was
			// passed; a non-serializable value makes writeObject throw, and that is reported as
			// IllegalArgumentException.
			out.writeObject(new TreeMap<String, Object>(map));
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("Slot data cannot be written", e);
		}
	}

	/** An empty snapshot holds no entries. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> deserialize(byte[] data) {
		// Zero bytes read as an empty map rather than a stream error.
		if (data.length == 0) {
			return new TreeMap<String, Object>();
		}
		try {
			return (Map<String, Object>) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("Slot data cannot be read", e);
		}
	}

	static void logMap(String title, Map<String, Object> map) {
		Logger.debug(TAG, title + ": " + map);
	}

	/**
	 * Opens the snapshot of a slot, blocking; a conflict is settled and the snapshot opened again.
	 * Returns null when it cannot be opened.
	 */
	Snapshot openSnapshot(int slot, int attempt) {
		// await blocks this thread; the true argument has the snapshot created when none exists
		// yet.
		Snapshots.OpenSnapshotResult result = Games.Snapshots.open(client, "" + slot, true).await();
		int status = result.getStatus().getStatusCode();
		// With a limit of 3, attempts 0, 1 and 2 each settle a conflict; a fourth conflict in a
		// row falls through to the status check and the method returns null.
		if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT && attempt < MAX_RESOLVE_ATTEMPTS) {
			Snapshot snapshot = result.getSnapshot();
			SnapshotConflictResolver resolver = new SnapshotConflictResolver();
			// The merge runs on the GL thread, so calling this from the GL thread would make block
			// wait for an event that can never run.
			view.queueEvent(new ResolveTask(resolver, snapshot.getSnapshotContents().readFully(),
					result.getConflictingSnapshot().getSnapshotContents().readFully()));
			resolver.ready.block();
			// The merged bytes replace the first snapshot's contents before it is sent as the
			// resolution; the open is then retried with attempt raised by one.
			snapshot.getSnapshotContents().writeBytes(resolver.resolved);
			Games.Snapshots.resolveConflict(client, result.getConflictId(), snapshot).await();
			return openSnapshot(slot, attempt + 1);
		}
		// Any other status, or a conflict past the limit, is logged and gives null, so callers
		// must check.
		if (status != GamesStatusCodes.STATUS_OK) {
			Logger.debug(TAG, "Cannot open slot " + slot + ", status " + status);
			return null;
		}
		return result.getSnapshot();
	}

	/** Writes a slot's entries to its snapshot and commits it. */
	@SuppressWarnings("unchecked")
	void write(int slot) {
		try {
			Snapshot shot = openSnapshot(slot, 0);
			if (shot != null) {
				// The map is read when the write runs, so every queued write of a slot sends its
				// latest backup.
				Map<String, Object> data = (Map<String, Object>) slots.get(slot);
				logMap("Write data(" + slot + ")", data);
				shot.getSnapshotContents().writeBytes(serialize(data));
				// commitAndClose does not block; its outcome goes to CommitResultCallback.
				Games.Snapshots.commitAndClose(client, shot, SnapshotMetadataChange.EMPTY_CHANGE)
						.setResultCallback(new CommitResultCallback(this));
			}
		} catch (Exception e) {
			// Any exception, including a failed serialization, is logged and dropped; the entries
			// held in memory stay as they were.
			Logger.error(TAG, "Cannot write slot " + slot, e);
		}
	}

	@Override
	public boolean isAvailable() {
		return client.isConnected();
	}

	@Override
	public String getMetaData() {
		return "";
	}

	/** Empties both slots, here and in the cloud. */
	@Override
	public void resetCloudData() {
		for (int i = 0; i < 2; i++) {
			// Each slot gets an empty map in memory and a queued write, so a restore made at once
			// already sees no entries.
			backup(new TreeMap<String, Object>(), i);
		}
	}

	@Override
	public void refresh(int slot) {
		executor.execute(new SnapshotLoader(this, slot));
	}

	@Override
	public void backup(Map<String, Object> entries, int slot) {
		// The copy keeps later changes to the caller's map out of both the stored entries and the
		// pending write.
		slots.set(slot, new TreeMap<String, Object>(entries));
		executor.execute(new SnapshotWriter(this, slot));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<Map.Entry<String, Object>> restore(int slot) {
		Map<String, Object> data = (Map<String, Object>) slots.get(slot);
		// The iterator walks the stored map itself; a slot that is still null gives an empty
		// iterator.
		return (data == null ? new TreeMap<String, Object>() : data).entrySet().iterator();
	}

	/** Writes every slot that holds entries. */
	@Override
	public void flush() {
		for (int i = 0; i < 2; i++) {
			// Null slots are skipped; flush only queues the writes and returns before they finish.
			if (slots.get(i) != null) {
				executor.execute(new SnapshotWriter(this, i));
			}
		}
	}
}
