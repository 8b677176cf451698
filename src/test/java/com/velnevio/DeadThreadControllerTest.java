/*
 * Tests that DeadThreadController, installed as the default uncaught exception handler, runs the
 * recovery registered for a key when the dying thread's stack trace matches that key, and only
 * logs a death that matches none. The default handler is restored afterwards so other tests do not
 * inherit it.
 */
package com.velnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeadThreadControllerTest {
    /**
     * Joining makes sure the thread has died and its uncaught exception has been handled before
     * the test goes on.
     */
    private static void die(String name, Runnable work) throws InterruptedException {
        Thread thread = new Thread(work, name);
        thread.start();
        thread.join();
    }

    @Test
    public void runsTheRecoveryOfAKeyAStackFrameMatchesAndLogsTheRest() throws Exception {
        final List<String> recovered = new ArrayList<String>();
        DeadThreadController controller = new DeadThreadController();
        // This key is expected to match a frame of ZResourceLoader, whose constructor is made to
        // fail below.
        controller.registerHandler("ResourceLoader", () -> recovered.add("class"));
        // This key is expected to match a frame of the method
        // canonicalOrientationToScreenOrientation, which fails below.
        controller.registerHandler("ToScreenOrientation", () -> recovered.add("method"));
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(controller);
        try {
            // Null arguments are expected to make the constructor throw on this thread.
            die("loader", () -> new ZResourceLoader(null, null));
            die("sensor", () -> ZRenderer.canonicalOrientationToScreenOrientation(4, new float[3], new float[3]));
            die("other", () -> {
                throw new IllegalStateException("no key");
            });
        } finally {
            // Restored in finally, so a failing test does not leave the controller installed.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // Each recovery ran once, in the order in which the threads died.
        assertEquals(Arrays.asList("class", "method"), recovered);
        // The death that matched no key is logged under the controller's tag with the thread's
        // name.
        assertTrue(ShadowLog.getLogsForTag(DeadThreadController.TAG).stream()
                .anyMatch(log -> log.msg.startsWith("Thread other died")));
    }
}
