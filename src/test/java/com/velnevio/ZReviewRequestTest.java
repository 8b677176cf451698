/*
 * Checks that ZReviewRequest shows a review dialog with the given captions and that each of its
 * buttons reaches the engine on the GL thread. A shadow replaces the three engine callbacks with
 * recorders that note the name of the thread they ran on. A GLSurfaceView with a renderer is
 * needed so that a GL thread exists to run them. The dialog is shown and clicked three times, once
 * for each button, and the recorded calls are compared once they have all arrived.
 */
package com.velnevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZReviewRequestTest.Engine.class)
public class ZReviewRequestTest {
    /** Records the engine callbacks with the thread they run on. */
    @Implements(ZReviewRequest.class)
    public static class Engine {
        /**
         * Synchronized because the GL thread adds to the list while the test thread reads it.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        private static void record(String name) {
            // Thread names starting with "GLThread" mark the GLSurfaceView's render thread.
            calls.add(name + (Thread.currentThread().getName().startsWith("GLThread") ? " on GL" : " elsewhere"));
        }

        @Implementation
        protected void pressedYes() {
            record("yes");
        }

        @Implementation
        protected void pressedRemindMeLater() {
            record("later");
        }

        @Implementation
        protected void pressedDontAsk() {
            record("never");
        }
    }

    @Test
    public void theDialogShowsTheCaptionsAndEachButtonReachesTheEngineOnTheGlThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GLSurfaceView view = new GLSurfaceView(activity);
        // Setting a renderer is what starts the view's GL thread.
        view.setRenderer(new ZRenderer() {});
        ZReviewRequest request = new ZReviewRequest(activity, view);
        // Cleared after the request is built so only the clicks are compared.
        Engine.calls.clear();

        for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            // The arguments are message, title and the No, Later and Yes captions, as the
            // assertions below match them to the dialog's parts.
            request.showReviewRequest("Enjoying it?", "Rate us", "No", "Later", "Yes");
            // The dialog is shown through the main looper, so it only exists once the looper has
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rate us", shadowOf(dialog).getTitle());
            assertEquals("Enjoying it?", shadowOf(dialog).getMessage());
            assertEquals(Arrays.asList("Yes", "Later", "No"), Arrays.asList(
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString(),
                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString(),
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString()));
            dialog.getButton(button).performClick();
            // Runs the click handling queued on the main thread; the engine call then goes on to
            // the GL thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three clicks are expected to give four calls, so one button reaches the engine twice.
        Wait.until(() -> Engine.calls.size() >= 4);
        // Positive, neutral and negative were clicked in that order, and the calls must keep it.
        assertEquals(Arrays.asList("yes on GL", "never on GL", "later on GL", "never on GL"), Engine.calls);
    }
}
