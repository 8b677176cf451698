// Stand-in for Play services' Snapshots calls (part of an outside game service), in memory for
// this process: saved games are opened, written, committed and listed by name. A commit made from
// a copy older than the service's copy is kept as a conflicting version; the next open reports the
// conflict with both versions until resolveConflict stores the settled one.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Snapshots {
    public static final class LoadSnapshotsResult implements Result {
        private final SnapshotMetadataBuffer snapshots;

        LoadSnapshotsResult(SnapshotMetadataBuffer snapshots) {
            this.snapshots = snapshots;
        }

        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public SnapshotMetadataBuffer getSnapshots() {
            return snapshots;
        }
    }

    public static final class OpenSnapshotResult implements Result {
        private final Status status;
        private final Snapshot snapshot;
        private final Snapshot conflictingSnapshot;

        OpenSnapshotResult(int statusCode, Snapshot snapshot, Snapshot conflictingSnapshot) {
            this.status = new Status(statusCode);
            this.snapshot = snapshot;
            this.conflictingSnapshot = conflictingSnapshot;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return conflictingSnapshot;
        }

        /**
         * The conflict id is the saved game's name in this stub, whereas Play services gives each
         * conflict an id of its own.
         */
        public String getConflictId() {
            return conflictingSnapshot == null ? null : snapshot.name;
        }
    }

    public static final class CommitSnapshotResult implements Result {
        @Override
        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }
    }

    /** What the service holds under one name: the committed bytes and a conflicting commit. */
    private static final class Saved {
        byte[] data = new byte[0];
        int version;
        byte[] conflict;
    }

    private static final Map<String, Saved> saved = new TreeMap<String, Saved>();

    /**
     * forceReload is ignored, as nothing is cached.
     */
    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient client, boolean forceReload) {
        Games.checkConnected(client);
        List<SnapshotMetadata> list = new ArrayList<SnapshotMetadata>();
        synchronized (saved) {
            for (String name : saved.keySet()) {
                list.add(new SnapshotMetadata(name));
            }
        }
        return new PendingResult<LoadSnapshotsResult>(new LoadSnapshotsResult(new SnapshotMetadataBuffer(list)));
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
        Games.checkConnected(client);
        OpenSnapshotResult result;
        synchronized (saved) {
            Saved s = saved.get(name);
            if (s == null && createIfNotFound) {
                s = new Saved();
                saved.put(name, s);
            }
            if (s == null) {
                result = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null);
            } else if (s.conflict == null) {
                result = new OpenSnapshotResult(GamesStatusCodes.STATUS_OK, new Snapshot(name, s.version, s.data), null);
            } else {
                result = new OpenSnapshotResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT,
                        new Snapshot(name, s.version, s.data), new Snapshot(name, s.version, s.conflict));
            }
        }
        return new PendingResult<OpenSnapshotResult>(result);
    }

    /**
     * The change is ignored here; Play services applies its description, cover image and played
     * time to the saved game.
     */
    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
            SnapshotMetadataChange change) {
        Games.checkConnected(client);
        synchronized (saved) {
            Saved s = saved.get(snapshot.name);
            if (s.conflict == null && s.version == snapshot.version) {
                s.data = snapshot.getSnapshotContents().readFully();
                s.version++;
            } else {
                s.conflict = snapshot.getSnapshotContents().readFully();
            }
        }
        return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult());
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId, Snapshot snapshot) {
        Games.checkConnected(client);
        synchronized (saved) {
            Saved s = saved.get(conflictId);
            s.data = snapshot.getSnapshotContents().readFully();
            s.version++;
            s.conflict = null;
            return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult(GamesStatusCodes.STATUS_OK,
                    new Snapshot(conflictId, s.version, s.data), null));
        }
    }
}
