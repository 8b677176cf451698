/*
 * Tests the save slots: GoogleSavedGamesCloudStorage over the Play Games snapshot API, and
 * FileCloudStorage over local files. Slot data goes in with backup as a map and comes out of
 * restore as an iterator of entries. refresh syncs a slot and tells the delegate, whose shadow
 * queues "refreshed <slot> <ready>". A conflict goes to the shadow's resolveConflict, which merges
 * the two versions and queues a resolve entry first. Each test reads that queue in order with
 * next().
 */
package com.zf.cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.zf.socialgamingnetwork.GlViews;
import com.zf.socialgamingnetwork.ZGooglePlayServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudStorageTest.ShadowDelegate.class)
public class CloudStorageTest {

	/** The engine's side: records what reaches it and merges two versions into one. */
	@Implements(ZNativeCloudStorageDelegate.class)
	public static class ShadowDelegate {
		/**
		 * A blocking queue lets next() wait for a callback that has not happened yet. It is
		 * static, so setUp clears it.
		 */
		static final BlockingQueue<String> engine = new LinkedBlockingQueue<String>();

		@Implementation
		protected void onDataRefreshed(int slot, boolean ready) {
			engine.add("refreshed " + slot + " " + ready);
		}

		@Implementation
		protected Map<String, Object> resolveConflict(Iterator<Map.Entry<String, Object>> first,
				Iterator<Map.Entry<String, Object>> second) {
			// Every key from both versions is kept, and on a shared key the second version wins
			// because b is put over a. For example {coins=5} and {stars=3} merge to {coins=5,
			// stars=3}. The recorded entry shows both inputs with sorted keys.
			Map<String, Object> a = toMap(first);
			Map<String, Object> b = toMap(second);
			engine.add("resolve " + a + " " + b);
			a.putAll(b);
			return a;
		}
	}

	private GLSurfaceView view;
	private ZGooglePlayServices services;
	private GoogleSavedGamesCloudStorage storage;

	@Before
	public void setUp() {
		ShadowDelegate.engine.clear();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = GlViews.create(activity);
		services = new ZGooglePlayServices(activity, 7, view);
		storage = new GoogleSavedGamesCloudStorage(services.getServicesHelper(), view, new ZNativeCloudStorageDelegate());
	}

	static Map<String, Object> toMap(Iterator<Map.Entry<String, Object>> entries) {
		// A TreeMap sorts the keys, so the string form recorded by the shadow is stable whatever
		// order the iterator gives.
		Map<String, Object> map = new TreeMap<String, Object>();
		while (entries.hasNext()) {
			Map.Entry<String, Object> e = entries.next();
			map.put(e.getKey(), e.getValue());
		}
		return map;
	}

	private static Map<String, Object> map(String key, Object value) {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put(key, value);
		return map;
	}

	private static String next() throws InterruptedException {
		// poll returns null if nothing arrives within 10 seconds, so a missing callback fails the
		// assertEquals that follows instead of hanging.
		return ShadowDelegate.engine.poll(10, TimeUnit.SECONDS);
	}

	private void signIn() {
		services.signInButtonPressed();
		// The main looper is idled after the press, so whatever the press left on it has run
		// before storage calls follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void slotsGoToSavedGamesAndComeBack() throws Exception {
		signIn();
		storage.backup(map("level", 7), 1);
		// flush comes between backup and refresh. The second storage below never backs up slot 1
		// itself, yet restores level 7 after its own refresh.
		storage.flush();
		storage.refresh(1);
		assertEquals("refreshed 1 true", next());
		// Another save manager over the same player reads the slot from the cloud.
		ZCloudStorage fresh = new GoogleSavedGamesCloudStorage(services.getServicesHelper(), view,
				new ZNativeCloudStorageDelegate());
		fresh.refresh(1);
		assertEquals("refreshed 1 true", next());
		assertEquals(map("level", 7), toMap(fresh.restore(1)));
	}

	@Test
	public void conflictingVersionsAreSettledByTheDelegate() throws Exception {
		signIn();
		GoogleApiClient client = services.getServicesHelper().getApiClient();
		// Another device opens slot 0 before this one commits it, and commits after.
		Snapshot other = Games.Snapshots.open(client, "0", true).await().getSnapshot();
		storage.backup(map("coins", 5), 0);
		storage.refresh(0);
		assertEquals("refreshed 0 true", next());
		// The other version is written with this class's own serialize, so both versions in the
		// conflict are slot maps in the same form.
		other.getSnapshotContents().writeBytes(GoogleSavedGamesCloudStorage.serialize(map("stars", 3)));
		Games.Snapshots.commitAndClose(client, other, SnapshotMetadataChange.EMPTY_CHANGE);

		storage.refresh(0);
		// The resolve entry comes before the refreshed one, and the merged map is what restore
		// then returns.
		assertEquals("resolve {coins=5} {stars=3}", next());
		assertEquals("refreshed 0 true", next());
		Map<String, Object> merged = map("coins", 5);
		merged.put("stars", 3);
		assertEquals(merged, toMap(storage.restore(0)));
	}

	@Test
	public void aRefreshWhileSignedOutFailsAndKeepsTheSlots() throws Exception {
		// There is no signIn here. The refresh is expected to report false, the local slot still
		// holds coins 1, and isAvailable is false.
		storage.backup(map("coins", 1), 0);
		storage.refresh(0);
		assertEquals("refreshed 0 false", next());
		assertEquals(map("coins", 1), toMap(storage.restore(0)));
		assertFalse(storage.isAvailable());
	}

	@Test
	public void fileSlotsOutliveTheirStorage() throws Exception {
		// The first storage is dropped right after backup, so a second one restoring coins 9 shows
		// the slot was kept on file. Slot 0 was never backed up and gives an empty iterator. A
		// refresh of a file slot reports true.
		new FileCloudStorage(view, new ZNativeCloudStorageDelegate()).backup(map("coins", 9), 1);
		FileCloudStorage files = new FileCloudStorage(view, new ZNativeCloudStorageDelegate());
		assertEquals(map("coins", 9), toMap(files.restore(1)));
		assertFalse(files.restore(0).hasNext());
		files.refresh(1);
		assertEquals("refreshed 1 true", next());
	}
}
