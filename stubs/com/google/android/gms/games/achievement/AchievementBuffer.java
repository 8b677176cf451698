// Stand-in for Play services' AchievementBuffer (part of an outside game service): the
// achievements one load gave; close() releases them.
package com.google.android.gms.games.achievement;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AchievementBuffer implements Iterable<Achievement> {
    private List<Achievement> items;

    AchievementBuffer(List<Achievement> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Achievement get(int position) {
        return items.get(position);
    }

    @Override
    public Iterator<Achievement> iterator() {
        return items.iterator();
    }

    public void close() {
        items = Collections.emptyList();
    }
}
