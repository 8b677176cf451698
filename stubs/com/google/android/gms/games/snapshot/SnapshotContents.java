// Stand-in for Play services' SnapshotContents (part of an outside game service): the bytes of an
// opened saved game.
package com.google.android.gms.games.snapshot;

public final class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data.clone();
    }

    public byte[] readFully() {
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }
}
