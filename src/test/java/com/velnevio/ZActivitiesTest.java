/*
 * Robolectric tests for the engine's popups in a running game, with a shadow that records each
 * native callback and tags it @gl when it ran on a thread named GLThread. The helpers show a
 * dialog, press its buttons and wait for the recorded calls. The tests check titles, messages,
 * captions and input types, that answers and keystroke checks reach the engine on the GL thread,
 * that a dialog leaves activities.dialogs when it closes, and that full screen comes back after
 * it.
 */
package com.velnevio;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zaldelix.ctrm.RunningGame;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 8: the engine's popups, shown in the started game, and what their answers hand the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZActivitiesTest.Engine.class)
public class ZActivitiesTest {
    /**
     * Shadow that replaces ZActivities' native callbacks, so an answer is recorded instead of
     * reaching the engine.
     */
    @Implements(ZActivities.class)
    public static class Engine {
        static final List<String> calls = new CopyOnWriteArrayList<>();

        static void record(String call) {
            // A thread whose name starts with GLThread counts as the GL thread.
            calls.add(call + (Thread.currentThread().getName().startsWith("GLThread") ? "@gl" : "@other"));
        }

        /** The engine refuses any change that would put an "x" in the text. */
        @Implementation
        protected boolean nativeShouldChangeText(String text, String replace, int start, int count) {
            record("ask " + text + "|" + replace + "|" + start + "|" + count);
            // Example: appending "x" to "a" asks with replace "x", gets false, and the field keeps
            // "a".
            return !replace.contains("x");
        }

        @Implementation
        protected void systemOKCancelPopupFinished(boolean result) {
            record("finished " + result);
        }

        @Implementation
        protected void systemTextPopupFinished(String text) {
            record("text " + text);
        }

        @Implementation
        protected void systemTextPopupCancelled() {
            record("textCancelled");
        }

        @Implementation
        protected void systemPopupCanceled() {
            record("canceled");
        }
    }

    @Rule
    public final RunningGame game = new RunningGame();
    private ZActivities activities;

    @Before
    public void takeTheServices() {
        activities = game.service(ZView.ACTIVITIES);
        Engine.calls.clear();
    }

    private static AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first, so a popup posted to the main thread is shown before the latest dialog is
        // read.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void expect(String... calls) throws Exception {
        // The calls arrive from the GL thread, so this waits until at least as many have come as
        // are expected before it compares the exact order.
        Wait.until(() -> Engine.calls.size() >= calls.length);
        assertEquals(asList(calls), Engine.calls);
    }

    @Test
    public void popupsShowAndTheirAnswersAndEachKeystrokeReachTheEngineOnTheGlThread() throws Exception {
        View decor = game.activity.getWindow().getDecorView();
        int fullScreen = decor.getSystemUiVisibility();
        // The running game starts in immersive sticky full screen.
        assertTrue((fullScreen & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);

        activities.showOkPopup("Saved", "Your game is saved");
        AlertDialog ok = shown();
        assertEquals("Saved", shadowOf(ok).getTitle());
        assertEquals("Your game is saved", shadowOf(ok).getMessage());
        // An open popup is tracked in activities.dialogs until it closes.
        assertEquals(asList(ok), activities.dialogs);
        decor.setSystemUiVisibility(0); // the system bars came back while the dialog was open
        press(ok, BUTTON_NEUTRAL);
        assertTrue(activities.dialogs.isEmpty());
        // Full screen is not put back at the moment the dialog closes.
        assertEquals(0, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // 500 ms later the flags saved at the start are back.
        assertEquals(fullScreen, decor.getSystemUiVisibility());

        activities.showTextPopup("Name", "Who are you?", "your name", 0, "Send", "Skip");
        AlertDialog text = shown();
        EditText input = (EditText) shadowOf(text).getView();
        // Each append is checked with the current text, the inserted text, the start and the
        // replaced count, and the refused "x" leaves "ab".
        input.append("a");
        input.append("x");
        input.append("b");
        assertEquals("ab", input.getText().toString());
        press(text, BUTTON_POSITIVE);

        activities.showAssert("index < size");
        AlertDialog assertion = shown();
        assertEquals("Assertion Failed!", shadowOf(assertion).getTitle());
        assertEquals("index < size", shadowOf(assertion).getMessage());
        assertTrue(assertion.isShowing());
        // The assertion dialog is showing but is not tracked in dialogs.
        assertTrue(activities.dialogs.isEmpty());

        // The OK popup answers finished true, the text popup asks once for each keystroke, the
        // refused one included, and then sends its final text.
        expect("finished true@gl", "ask |a|0|0@gl", "ask a|x|1|0@gl", "ask a|b|1|0@gl", "text ab@gl");
    }

    @Test
    public void eachButtonAndEachCancelReachesItsOwnCallback() throws Exception {
        activities.showOkPopup("Saved", "Your game is saved");
        // Cancelling an OK popup answers finished false, the first call expected below.
        shown().cancel();

        activities.showOkCancelPopup("Quit?", "Leave the level?", "Yes", "No");
        AlertDialog okCancel = shown();
        assertEquals("Yes", okCancel.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("No", okCancel.getButton(BUTTON_NEGATIVE).getText().toString());
        // Yes answers true, and No and the cancel that follow both answer false.
        press(okCancel, BUTTON_POSITIVE);
        activities.showOkCancelPopup("Quit?", "Leave the level?", "Yes", "No");
        press(shown(), BUTTON_NEGATIVE);
        activities.showOkCancelPopup("Quit?", "Leave the level?", "Yes", "No");
        shown().cancel(); // backing out answers as the negative button does

        activities.showTextPopup("Name", null, null, 0, "Send", "Skip");
        // The text popup's negative button answers textCancelled, while cancelling it answers
        // canceled.
        press(shown(), BUTTON_NEGATIVE);
        activities.showTextPopup("Name", null, null, 0, "Send", "Skip");
        shown().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        // Every closed popup left the dialogs list.
        assertTrue(activities.dialogs.isEmpty());
        expect("finished false@gl", "finished true@gl", "finished false@gl", "finished false@gl", "textCancelled@gl",
                "canceled@gl");
    }

    @Test
    public void theTextPopupsInputTypeChoosesTheKeyboardAndTypeOneCannotBeBackedOutOf() {
        // The type codes 2, 3 and 1 should give the phone, email and plain text keyboards, in that
        // order, and suggestions are always off.
        int[] types = {2, 3, 1};
        int[] expected = {InputType.TYPE_CLASS_PHONE,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, InputType.TYPE_CLASS_TEXT};
        for (int i = 0; i < types.length; i++) {
            activities.showTextPopup("Name", "", null, types[i], null, null);
            AlertDialog dialog = shown();
            EditText input = (EditText) shadowOf(dialog).getView();
            assertEquals(expected[i] | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS, input.getInputType());
            // Only type 1 makes the dialog not cancelable.
            assertEquals(types[i] != 1, shadowOf(dialog).isCancelable());
            // With no captions: an "Ok" button and no negative one.
            assertEquals("Ok", dialog.getButton(BUTTON_POSITIVE).getText().toString());
            // The negative button exists but is hidden.
            assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        }
    }
}
