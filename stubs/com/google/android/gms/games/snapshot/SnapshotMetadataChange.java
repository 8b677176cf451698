// Stand-in for Play services' SnapshotMetadataChange (part of an outside game service): a commit
// that changes no description or cover of the saved game.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadataChange {
    public static final SnapshotMetadataChange EMPTY_CHANGE = new SnapshotMetadataChange();

    private SnapshotMetadataChange() {
    }
}
