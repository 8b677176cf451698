/*
 * Robolectric tests for AsyncPreferences against the real CTRM SharedPreferences file. A write
 * lands in an in-memory cache at once and reaches the file only through flush, clear or a write
 * whose last argument is true, while waitForPending blocks until the queued file work is done. The
 * last test fixes how each typed getter converts a value stored with another type.
 */
package com.velnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Opens the same file that AsyncPreferences writes, so the tests can tell what is persisted
     * apart from what is only cached.
     */
    private final SharedPreferences stored = context.getSharedPreferences("CTRM", Context.MODE_PRIVATE);

    @Test
    public void valuesAreReadFromTheCacheAndWrittenOnFlush() {
        AsyncPreferences prefs = new AsyncPreferences(context, "CTRM");
        prefs.putInt("level", 7, false);
        prefs.putLong("time", 1L << 40, false);
        prefs.putFloat("volume", 0.5f, false);
        prefs.putBoolean("sound", true, false);
        prefs.putString("name", "Om", false);
        prefs.putInt("stars.1", 3, false);
        prefs.putInt("stars.2", 2, false);
        prefs.putString("gone", "x", false);
        prefs.remove("gone", false);
        // One call drops both stars.1 and stars.2.
        prefs.removeByPrefix("stars.", false);

        assertEquals(7, prefs.getInt("level"));
        assertEquals(1L << 40, prefs.getLong("time"));
        assertEquals(0.5f, prefs.getFloat("volume"), 0);
        assertTrue(prefs.getBoolean("sound"));
        assertEquals("Om", prefs.getString("name"));
        assertNull(prefs.getString("gone"));
        // A removed key gives the default it is asked with, here -1, while getters without a
        // default give null, 0 or false.
        assertEquals(-1, prefs.getInt("stars.1", -1));

        prefs.flush();
        // Waits for the queued file write before the file is read.
        prefs.waitForPending();
        assertEquals(7, stored.getInt("level", 0));
        assertEquals(1L << 40, stored.getLong("time", 0));
        assertEquals(0.5f, stored.getFloat("volume", 0), 0);
        assertTrue(stored.getBoolean("sound", false));
        assertEquals("Om", stored.getString("name", null));
        // The removals reach the file in the same flush.
        assertFalse(stored.contains("gone") || stored.contains("stars.1") || stored.contains("stars.2"));

        // clear(true) empties the cache and the file.
        prefs.clear(true);
        prefs.waitForPending();
        assertEquals(0, prefs.getInt("level"));
        assertTrue(stored.getAll().isEmpty());
    }

    @Test
    public void onlyACommittingWriteOrAFlushReachesTheFile() {
        AsyncPreferences prefs = new AsyncPreferences(context, "CTRM");
        prefs.putInt("staged", 1, false);
        prefs.waitForPending();
        // A write that does not commit stays only in the cache, even after the pending work has
        // drained.
        assertFalse(stored.contains("staged"));
        prefs.putInt("committed", 2, true);
        prefs.waitForPending();
        // The committing write also carried the earlier staged value to the file.
        assertEquals(1, stored.getInt("staged", 0));
        // A new instance starts from the file, so it sees the committed value.
        assertEquals(2, new AsyncPreferences(context, "CTRM").getInt("committed"));
    }

    @Test
    public void gettersConvertOnlyWhatTheirTypeAllows() {
        AsyncPreferences prefs = new AsyncPreferences(context, "CTRM");
        prefs.putFloat("f", 3.9f, false);
        prefs.putInt("i", 5, false);
        prefs.putString("s", "text", false);
        // A float read as an int is truncated, so 3.9 gives 3.
        assertEquals(3, prefs.getInt("f"));
        // An int is not widened to a long, so getLong gives 0, while the next two lines show it
        // does read as the float 5.0 and the string "5".
        assertEquals(0L, prefs.getLong("i"));
        assertEquals(5f, prefs.getFloat("i"), 0);
        assertEquals("5", prefs.getString("i"));
        // A string is not parsed, so it reads as false and as 0.
        assertFalse(prefs.getBoolean("s"));
        assertEquals(0, prefs.getInt("s"));
    }
}
