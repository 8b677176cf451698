// Stand-in for Play services' SnapshotMetadata (part of an outside game service): a saved game's
// name in a listing.
package com.google.android.gms.games.snapshot;

public final class SnapshotMetadata {
    private final String uniqueName;

    SnapshotMetadata(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public String getUniqueName() {
        return uniqueName;
    }
}
