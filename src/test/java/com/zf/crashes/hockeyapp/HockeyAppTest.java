/*
 * Checks crash reporting on both paths. With the game's empty app ids, a full launch, pause,
 * resume, pause and stop leaves the library's static state unset and an old dump on disk.
 * DumpReporter turns a native .dmp into a single .stacktrace, and a second report after that file
 * is gone creates nothing.
 */
package com.zf.crashes.hockeyapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zaldelix.ctrm.StartAppTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** With the game's empty app ids, crash reporting stays off; a native dump is reported once. */
@RunWith(RobolectricTestRunner.class)
public class HockeyAppTest {

    @Test
    public void withEmptyAppIdsTheGameMakesNoCallToTheCrashService() throws Exception {
        // FILES_PATH and the CrashManager listener are static and can be left set by an earlier
        // test in the same process. They are reset to null first, so null in both afterwards means
        // the app lifecycle never set them.
        ReflectionHelpers.setStaticField(net.hockeyapp.android.Constants.class, "FILES_PATH", null);
        ReflectionHelpers.setStaticField(net.hockeyapp.android.CrashManager.class, "listener", null);
        Context app = RuntimeEnvironment.getApplication();
        File crashes = new File(app.getFilesDir(), "crashes");
        crashes.mkdirs();
        new File(crashes, "native.dmp").createNewFile(); // a native crash dump from an earlier run

        // HockeyApp is built with the view and resumed with it; the game is stopped, never destroyed.
        StartAppTest.launch().pause().resume().pause().stop();

        assertNull(net.hockeyapp.android.Constants.FILES_PATH);
        assertNull(ReflectionHelpers.getStaticField(net.hockeyapp.android.CrashManager.class, "listener"));
        assertEquals(1, crashes.list().length); // the dump is neither reported nor removed
    }

    @Test
    public void aNativeDumpIsReportedOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        net.hockeyapp.android.Constants.loadFromContext(app);
        File crashes = new File(net.hockeyapp.android.Constants.FILES_PATH);
        new File(crashes, "native.dmp").createNewFile();
        // The dump becomes native.stacktrace in the directory loadFromContext set. After that file
        // is deleted, as if sent, a second report leaves the directory empty, so the .dmp did not
        // survive the first call.
        DumpReporter.report(app, "id");
        assertArrayEquals(new String[] {"native.stacktrace"}, crashes.list());
        new File(crashes, "native.stacktrace").delete(); // sent
        DumpReporter.report(app, "id");
        assertEquals(0, crashes.list().length);
    }
}
