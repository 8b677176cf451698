/*
 * Runs the main looper until the condition holds, trying at most 500 times with a 10 ms sleep
 * between tries. It returns quietly when the condition never holds, so the caller's own assertion
 * must report the failure.
 */
package com.velnevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Test helper: runs the main looper until a condition holds, for at most five seconds. */
public final class Wait {
    public static void until(Callable<Boolean> condition) throws Exception {
        // Counted, not timed: Robolectric's clock stands still in this instrumented package.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
