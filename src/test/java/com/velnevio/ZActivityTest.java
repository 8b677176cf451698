/*
 * Robolectric tests for the game's ZActivity as launched by StartAppTest. Shadows of ZRenderer,
 * ZVideoActivity and WidgetIntentInterpreter record native calls with the thread they ran on, and
 * ShadowEngineCalls records the calls into EngineCalls. Each test starts the game, drives
 * lifecycle, focus, call state, keys, saved state, intents or activity results through the
 * ActivityController, and then uses engine() to drain the GL thread and the main looper and
 * compare what reached the engine with what the view's listeners heard. ZActivity.instanceRunning
 * is reset before and after each test because the flag outlives a launch.
 */
package com.velnevio;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.vending.billing.InAppBillingStandIn;
import com.flurry.android.FlurryAgent;
import com.zaldelix.ctrm.CTRMActivity;
import com.zaldelix.ctrm.StartAppTest;
import com.zaldelix.ctrm.WidgetIntentInterpreter;
import com.zf.a.billing.GoogleBilling;
import com.zf.bridge.NativeBridge;
import com.zf.pushes.ZPushes;
import com.zf.socialgamingnetwork.GlViews;
import com.zf.socialgamingnetwork.ZGooglePlayServices;

import engine.core.ShadowEngineCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The launched game's activity: what its lifecycle, keys, state, intents and results hand the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ZActivityTest.Engine.class, ZActivityTest.Video.class, ZActivityTest.Notifications.class, ShadowEngineCalls.class})
public class ZActivityTest {
    /** Records each call that reaches the engine, with where it ran: "@GL" on a GL thread, "@main". */
    @Implements(ZRenderer.class)
    public static class Engine {
        /**
         * Both the GL thread and the main thread append, so the list is synchronized.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        /**
         * volatile, so a value set by the test thread is seen by the GL thread when it answers
         * nativeBackPressed.
         */
        static volatile boolean takesBack;

        static void record(String call) {
            String thread = Thread.currentThread().getName();
            // The tag is @GL for a thread named GLThread, @main for the main looper and otherwise
            // the thread's own name.
            calls.add(call + (thread.startsWith("GLThread") ? "@GL" : Looper.getMainLooper().isCurrentThread() ? "@main" : "@" + thread));
        }

        @Implementation protected static void nativeOnPause() { record("pause"); }
        @Implementation protected static void nativeOnResume() { record("resume"); }
        @Implementation protected static boolean nativeMenuPressed() { record("menu"); return true; }
        /**
         * The engine takes the back press only when the test sets takesBack, and the activity
         * finishes otherwise.
         */
        @Implementation protected static boolean nativeBackPressed() { record("back"); return takesBack; }
        @Implementation protected static void nativeOnDestroy() { record("destroy"); }

        @Implementation
        protected static void nativeSaveState(Bundle out) {
            record("save");
            // Stores a known level, so the restore can show that the saved bundle came back.
            out.putString("level", "1-3");
        }

        @Implementation
        protected static void nativeRestoreState(Bundle state) {
            record("restore " + state.getString("level"));
        }
    }

    @Implements(ZVideoActivity.class)
    public static class Video {
        @Implementation
        protected static void nativePlaybackFinished() {
            Engine.record("playback finished");
        }
    }

    /** The engine's notification table: request code n is event 100 + n. */
    @Implements(WidgetIntentInterpreter.class)
    public static class Notifications {
        @Implementation
        protected static int getCodeForNotification(int requestCode) {
            // Example: request code 3 becomes event 103, as the push intent test expects.
            return 100 + requestCode;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    // What the listeners heard is kept apart from the engine calls, so engine() can list it after
    // them.
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    private ActivityController<ZActivity> controller;
    private ZActivity activity;
    private ZView view;

    @Before
    public void clear() {
        // Cleared so each launch in a test behaves as the first one.
        ZActivity.instanceRunning = false;
        Engine.calls.clear();
        Engine.takesBack = false;
        ShadowEngineCalls.calls.clear();
        // Ends any Flurry session left by an earlier test, so the session assertions start from
        // none.
        while (FlurryAgent.isSessionActive())
            FlurryAgent.onEndSession(app);
    }

    @After
    public void allowTheNextLaunch() {
        ZActivity.instanceRunning = false;
    }

    /** Launches the game and listens to its lifecycle and results after the view's own listeners. */
    private void start(Bundle extras) throws Exception {
        controller = StartAppTest.launch(extras);
        activity = controller.get();
        view = activity.view;
        view.lifecycleListeners.add(new ActivityLifecycle() {
            public void zOnResume() { heard.add("zOnResume"); }
            public void zOnPause() { heard.add("zOnPause"); }
            public void zOnDestroy() { heard.add("zOnDestroy"); }
        });
        view.activityResultListeners.add(new ActivityResultListener() {
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                heard.add("result " + requestCode);
                return true;
            }
        });
    }

    private void start() throws Exception {
        start(new Bundle());
    }

    /** Runs what the GL thread and the main looper hold; gives what reached the engine, then what the listeners heard. */
    private List<String> engine() throws Exception {
        // Runs the GL thread's queued work first, so the engine calls it makes are in the
        // snapshot.
        GlViews.drain(view);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> seen = new ArrayList<String>(Engine.calls);
        seen.addAll(heard);
        // Both lists are emptied, so the next call shows only new calls.
        Engine.calls.clear();
        heard.clear();
        return seen;
    }

    @Test
    public void warnsOfDoNotKeepActivitiesInTheDevicesLanguage() throws Exception {
        start();
        // Without the global setting, the launch shows no warning.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Turns on the always-finish-activities global setting, which the launch then warns about.
        Settings.Global.putInt(app.getContentResolver(), "always_finish_activities", 1);
        Locale device = Locale.getDefault();
        try {
            // Brazilian Portuguese gets a translated warning, while Portugal's Portuguese gets the
            // English one.
            for (Locale locale : asList(new Locale("pt", "BR"), new Locale("pt", "PT"))) {
                // Reset so that each launch in the loop runs fully and can show its warning.
                ZActivity.instanceRunning = false;
                Locale.setDefault(locale);
                start();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                String title = shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
                assertTrue(title, title.startsWith(locale.getCountry().equals("BR") ? "Aviso: Desative" : "Warning: Please disable"));
            }
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void lifecycleReachesTheEngineAndServices() throws Exception {
        start();
        ZGooglePlayServices games = (ZGooglePlayServices) view.gameNetwork;
        games.signInButtonPressed();
        // Gaining window focus resumes the engine; the listeners heard nothing, since the launch's
        // own resume came before they were added.
        controller.windowFocusChanged(true);
        assertEquals(asList("resume@GL"), engine());
        assertTrue(FlurryAgent.isSessionActive());
        assertTrue(games.getServicesHelper().getApiClient().isConnected());

        controller.pause();
        // The activity's pause reaches the engine first and then the listener.
        assertEquals(asList("pause@GL", "zOnPause"), engine());
        controller.stop();
        // Stopping ends the Flurry session and disconnects the games client, and the restart
        // brings both back.
        assertFalse(FlurryAgent.isSessionActive());
        assertFalse(games.getServicesHelper().getApiClient().isConnected());
        controller.restart().resume();
        assertEquals(asList("resume@GL", "zOnResume"), engine());
        assertTrue(FlurryAgent.isSessionActive());
        assertTrue(games.getServicesHelper().getApiClient().isConnected());

        controller.windowFocusChanged(false);
        // Losing focus alone pauses the engine without any listener call, and regaining it resumes
        // the engine.
        assertEquals(asList("pause@GL"), engine());
        controller.windowFocusChanged(true);
        assertEquals(asList("resume@GL"), engine());
    }

    /** What the telephony service tells the launched game of a call; it listens only once the user allowed it. */
    private void callState(int state) {
        // Sets the call state that the shadow of the telephony service reports to the running
        // game.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
    }

    @Test
    public void anIncomingCallPausesTheGameOnlyWhereThePhoneMayBeRead() throws Exception {
        start();
        engine();
        ZSoundPlayer sound = (ZSoundPlayer) view.jniManager.get(ZView.SOUND_PLAYER);
        callState(TelephonyManager.CALL_STATE_RINGING);
        // Without READ_PHONE_STATE the ringing is not heard: nothing reaches the engine and the
        // sound is not suspended.
        assertEquals(emptyList(), engine());
        assertFalse(sound.suspendedByCall);
        callState(TelephonyManager.CALL_STATE_IDLE);

        shadowOf((android.app.Application) app).grantPermissions("android.permission.READ_PHONE_STATE");
        // Reset so the second launch runs fully and listens for calls now that the permission is
        // granted.
        ZActivity.instanceRunning = false;
        start();
        engine();
        // The relaunch made a new view, so its own sound player is taken.
        sound = (ZSoundPlayer) view.jniManager.get(ZView.SOUND_PLAYER);
        callState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(asList("pause@GL"), engine());
        assertTrue(sound.suspendedByCall);
        callState(TelephonyManager.CALL_STATE_IDLE);
        // The end of the call resumes the engine and lifts the sound's suspension.
        assertEquals(asList("resume@GL"), engine());
        assertFalse(sound.suspendedByCall);
    }

    @Test
    public void theEngineIsPausedAndResumedOnceWhateverComesFirst() throws Exception {
        shadowOf((android.app.Application) app).grantPermissions("android.permission.READ_PHONE_STATE");
        start();
        controller.windowFocusChanged(true);
        engine();
        // Focus lost before the pause: the pause is not handed on twice; the resume waits for focus.
        controller.windowFocusChanged(false);
        controller.pause();
        assertEquals(asList("pause@GL", "zOnPause"), engine());
        controller.resume();
        // The activity's resume reaches only the listener, and the engine waits for focus.
        assertEquals(asList("zOnResume"), engine());
        controller.windowFocusChanged(true);
        assertEquals(asList("resume@GL"), engine());

        // In a call, the activity's pause and resume reach only the listeners; a call that ends
        // while the activity is paused leaves the resume to the activity.
        callState(TelephonyManager.CALL_STATE_RINGING);
        controller.pause();
        // The pause@GL here comes from the ringing call, and the activity's pause adds only
        // zOnPause.
        assertEquals(asList("pause@GL", "zOnPause"), engine());
        controller.resume();
        controller.pause();
        callState(TelephonyManager.CALL_STATE_IDLE);
        // The call ended while the activity was paused, so the engine is not resumed and only
        // listener calls appear.
        assertEquals(asList("zOnResume", "zOnPause"), engine());
        controller.resume();
        // The activity's own resume now resumes the engine.
        assertEquals(asList("resume@GL", "zOnResume"), engine());
    }

    @Test
    public void menuAndBackReachTheEngineOnRelease() throws Exception {
        start();
        engine();
        // Both keys act on release and are consumed.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(asList("menu@GL", "back@GL"), engine());
        // The engine did not take the back press, so the activity finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pressesAreKeptFromTheFrameworkAndABackTheEngineTakesKeepsTheGame() throws Exception {
        start();
        engine();
        Engine.takesBack = true;
        // Key presses are consumed and reach neither the framework nor the engine, the search key
        // included.
        for (int key : new int[] {KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_SEARCH})
            assertTrue(activity.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
        assertEquals(emptyList(), engine());
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(asList("back@GL"), engine());
        // The engine took the back press, so the game keeps running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void stateIsSavedAndRestoredByTheEngine() throws Exception {
        start();
        engine();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // An empty bundle reaches nothing, and only the bundle holding the engine's saved state is
        // restored.
        controller.restoreInstanceState(new Bundle());
        controller.restoreInstanceState(state);
        // Saving and restoring run on the main thread, not the GL thread.
        assertEquals(asList("save@main", "restore 1-3@main"), engine());
    }

    @Test
    public void pushIntentsSetThePushAndReachTheEventDispatcher() throws Exception {
        Bundle push = new Bundle();
        push.putBoolean("isPush", true);
        push.putInt("requestCode", 7);
        start(push);
        // A launch marked isPush sets a Local push with its request code but dispatches no event.
        assertEquals(ZPushes.PushType.Local.ordinal(), ZPushes.pushType);
        assertEquals(7, ZPushes.pushId);
        ZEventDispatcher events = (ZEventDispatcher) view.jniManager.get(ZView.EVENT_DISPATCHER);
        assertEquals(emptyList(), events.events);

        // A later intent without isPush sets the push type to None, and its request code 3
        // dispatches event 103 through the notification shadow.
        controller.newIntent(new Intent().putExtra("requestCode", 3));
        assertEquals(ZPushes.PushType.None.ordinal(), ZPushes.pushType);
        assertEquals(3, ZPushes.pushId);
        assertEquals(asList(103), events.events);
    }

    @Test
    public void activityResultsReachPlaybackThenGameServicesThenBilling() throws Exception {
        start();
        GoogleBilling billing = (GoogleBilling) view.billing;
        billing.register("gold", new NativeBridge.ValueWithArgs("com.game.gold", "Gold", 1, "0.99", "USD"));
        InAppBillingStandIn store = ReflectionHelpers.getField(ReflectionHelpers.getField(billing, "billingHelper"), "service");
        store.addProduct("com.game.gold", "$0.99", 990000, "USD");
        // Asks billing to buy gold, which starts the store's purchase screen, and its request code
        // is read back below.
        billing.onMessage("gold");
        ZGooglePlayServices games = (ZGooglePlayServices) view.gameNetwork;
        games.signInButtonPressed();
        engine();
        assertTrue(games.isPlayerLoggedIn());
        int purchase = shadowOf(activity).getLastIntentSenderRequest().requestCode;

        // Request code 0 reaches the video's playback-finished callback and then the listener as
        // result 0.
        activity.onActivityResult(0, Activity.RESULT_OK, null);
        Instrumentation.ActivityResult cancelled = store.purchaseScreenResult();
        // The cancelled purchase is handled by billing, which tells the engine cancel gold; the
        // listener does not hear it.
        activity.onActivityResult(purchase, cancelled.getResultCode(), cancelled.getResultData());
        // 10001 from a games screen: the player signed out there; game services lets it pass.
        activity.onActivityResult(5001, 10001, null);
        assertEquals(asList("playback finished@GL", "result 0", "result 5001"), engine());
        assertEquals(asList("cancel gold"), ShadowEngineCalls.calls);
        // The sign-out that game services let pass logged the player out.
        assertFalse(games.isPlayerLoggedIn());
    }

    @Test
    public void destroyWaitsForTheEngineThenSavesAndFlushes() throws Exception {
        start();
        engine();
        // What ZActivity.onDestroy runs before it ends the process.
        view.destroyAndWait();
        // destroyAndWait returns only after the GL thread has run the destroy, so it is recorded
        // before any draining.
        assertEquals(asList("destroy@GL"), Engine.calls);
        // Draining then adds the listener's zOnDestroy.
        assertEquals(asList("destroy@GL", "zOnDestroy"), engine());
        for (int i = 1; i <= 100; i++)
            view.getPreferences().putInt("stars", i, true);
        // After 100 committing writes, saveAndFlush leaves the last value, 100, in the file by the
        // time it returns.
        view.saveAndFlush();
        assertEquals(100, app.getSharedPreferences("CTRM", Context.MODE_PRIVATE).getInt("stars", 0));
    }

    @Test
    public void aSecondLaunchNeverTouchesTheViewAndItsDestroyKeepsTheGameRunning() throws Exception {
        start();
        // A second activity launched while the first one runs is taken down completely.
        ActivityController<CTRMActivity> second = Robolectric.buildActivity(CTRMActivity.class).setup();
        second.pause().stop().destroy();
        // Its teardown leaves the running game's flag set.
        assertTrue(ZActivity.instanceRunning);
    }
}
