package com.velnevio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZResourceLoaderTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();
    /**
     * The loader takes a GLSurfaceView, although these tests never draw with it.
     */
    private final ZResourceLoader loader = new ZResourceLoader(activity, new GLSurfaceView(activity));

    @Test
    public void savesLoadsListsAndRemovesFiles() {
        // Saving into "saves" works without creating the folder first.
        loader.saveData("one".getBytes(), "internal://saves/slot1.dat");
        loader.saveData("two".getBytes(), "internal://saves/slot2.dat");
        loader.saveData("top".getBytes(), "internal://top.dat");

        assertTrue(loader.isFileExists("internal://saves/slot1.dat"));
        assertArrayEquals("one".getBytes(), loader.loadData("internal://saves/slot1.dat"));
        assertArrayEquals("top".getBytes(), loader.loadData("internal://top.dat"));
        // level.txt is read from the test assets, not from internal storage.
        assertEquals("level 1", new String(loader.loadData("assets://level.txt")));
        // Listing keeps only names with the "slot" prefix and ".dat" suffix, without the folder
        // part, and top.dat in the parent folder is not listed; a set is compared because the
        // order is not fixed.
        assertEquals(new HashSet<String>(Arrays.asList("slot1.dat", "slot2.dat")),
                new HashSet<String>(Arrays.asList(loader.getFiles("internal://saves", "slot", ".dat"))));

        loader.remove("internal://saves/slot1.dat");
        assertFalse(loader.isFileExists("internal://saves/slot1.dat"));
        assertTrue(loader.isFileExists("internal://saves/slot2.dat"));
        // Removing the folder takes slot2.dat with it.
        loader.removeFolder("internal://saves");
        assertFalse(loader.isFileExists("internal://saves"));
    }

    @Test
    public void readsAndFindsZipEntriesByNameOrLastPart() {
        // "atlas.PNG" finds the same entry that "IMG/atlas.png" names, so a lookup by last part is
        // expected to ignore case and the folder.
        assertEquals("atlas", new String(loader.loadZip("assets://pack.zip", "atlas.PNG")));
        assertTrue(loader.hasZipEntry("assets://pack.zip", "IMG/atlas.png"));

        // Copying the archive into internal storage checks that zip reading works the same for
        // files outside the assets.
        loader.saveData(loader.loadData("assets://pack.zip"), "internal://cache/pack.zip");
        assertEquals("n", new String(loader.loadZip("internal://cache/pack.zip", "notes.txt")));
        // "las.png" is only the tail of "atlas.png", not a whole last part, so it must not match.
        assertFalse(loader.hasZipEntry("internal://cache/pack.zip", "las.png"));
    }

    @Test
    public void missingFilesAndEntriesGiveNoData() {
        assertNull(loader.loadData("internal://none.dat"));
        assertNull(loader.loadData("assets://none.dat"));
        // A missing entry or a missing archive gives an empty array, unlike loadData, which gives
        // null.
        assertEquals(0, loader.loadZip("assets://pack.zip", "none.png").length);
        assertEquals(0, loader.loadZip("assets://none.zip", "atlas.png").length);
        // A null archive path gives null, not an empty array.
        assertNull(loader.loadZip(null, "atlas.png"));
        assertFalse(loader.hasZipEntry("assets://none.zip", "atlas.png"));
        assertNull(loader.getFiles("internal://none", "", ""));
    }
}
