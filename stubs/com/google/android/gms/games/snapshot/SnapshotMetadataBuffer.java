// Stand-in for Play services' SnapshotMetadataBuffer (part of an outside game service): the
// saved games one load listed; release() lets them go.
package com.google.android.gms.games.snapshot;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private List<SnapshotMetadata> items;

    SnapshotMetadataBuffer(List<SnapshotMetadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return items.iterator();
    }

    public void release() {
        items = Collections.emptyList();
    }
}
