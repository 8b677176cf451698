/*
 * Checks the services that the launched game registers in its view's ZJNIManager. These are the
 * web video player and its screen, rewards, the system info's store, signature, root and device-id
 * checks, notification intents turned into engine events, and the accelerometer. Each test
 * launches the game through StartAppTest.launch, looks a service up by its ZView key, and drives
 * it as the engine would. Three shadows replace native entry points with recorders held in static
 * lists. reset clears those lists and the static state of ZActivity and ZWebPlayerActivity before
 * and after every test. Calls bound for the GL thread are read only after GlViews.drain has run
 * them.
 */
package com.zaldelix.ctrm;

import static android.view.KeyEvent.KEYCODE_BACK;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;

import com.nazara.ctrm.free.google.R;
import com.velnevio.Wait;
import com.velnevio.ZActivity;
import com.velnevio.ZJNIManager;
import com.velnevio.ZRenderer;
import com.velnevio.ZView;
import com.zf.pushes.ZPushes;
import com.zf.rewards.Rewards;
import com.zf.socialgamingnetwork.GlViews;
import com.zf.ytplayer.ZWebPlayer;
import com.zf.ytplayer.ZWebPlayerActivity;
import com.zf.ytplayer.ZWebPlayerInterface;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * The game's own services as the launched app registers them: web video, rewards, store checks,
 * notifications, accelerometer. The engine's shadows are static: they need no shadow instance on
 * objects whose classes an earlier test class in the same sandbox built without these shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GameServicesTest.WebEngine.class, GameServicesTest.NotificationEngine.class, GameServicesTest.FrameEngine.class})
public class GameServicesTest {
    /** Records what the web player hands the engine, and whether it ran on the GL thread. */
    @Implements(ZWebPlayerInterface.class)
    public static class WebEngine {
        /**
         * Synchronized because entries arrive on the GL thread while the test thread reads the
         * list.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        private static String thread() {
            // Reports the GL thread as "gl" and any other thread by its full name, so a failed
            // assertion shows where the call ran.
            return Thread.currentThread().getName().startsWith("GLThread") ? "gl" : Thread.currentThread().getName();
        }

        @Implementation
        protected static void onStateChanged(int state) {
            calls.add("state " + state + " " + thread());
        }

        @Implementation
        protected static void onClosed() {
            calls.add("closed " + thread());
        }
    }

    /** The engine's event id for a notification: 1000 + its request code. */
    @Implements(WidgetIntentInterpreter.class)
    public static class NotificationEngine {
        /**
         * Every request code the engine was asked to map, in call order.
         */
        static final List<Integer> asked = new ArrayList<Integer>();

        @Implementation
        protected static int getCodeForNotification(int requestCode) {
            asked.add(requestCode);
            // With this mapping, a request code of 7 becomes event 1007 and a missing code of -1
            // becomes 999, as the tests below expect.
            return 1000 + requestCode;
        }
    }

    /** Records the accelerometer values that a frame hands the engine. */
    @Implements(ZRenderer.class)
    public static class FrameEngine {
        /**
         * Each entry is the triple as "x,y,z", so a test compares a remapped reading as one
         * string.
         */
        static final List<String> accelerometer = new ArrayList<String>();

        @Implementation
        protected static void nativePassAccelerometer(float x, float y, float z) {
            accelerometer.add(x + "," + y + "," + z);
        }
    }

    private ActivityController<ZActivity> controller;
    private ZActivity game;
    private ZJNIManager services;

    @Before
    @After
    public void reset() {
        // If this flag stayed set, the next launch would see a running game and finish itself, as
        // StartAppTest shows.
        ReflectionHelpers.setStaticField(ZActivity.class, "instanceRunning", false);
        // "current" is the screen that stopVideo and a newer playVideo close. Clearing it keeps a
        // screen left over from an earlier test from being finished here.
        ReflectionHelpers.setStaticField(ZWebPlayerActivity.class, "current", null);
        WebEngine.calls.clear();
        NotificationEngine.asked.clear();
        FrameEngine.accelerometer.clear();
    }

    private void launch() throws Exception {
        controller = StartAppTest.launch();
        game = controller.get();
        // The service map is a private field of the view, so it is read by reflection.
        services = ReflectionHelpers.getField(game.view, "jniManager");
    }

    /** Plays the video through the registered player and opens the screen that it asks for. */
    private ZWebPlayerActivity play(String id) {
        ((ZWebPlayer) services.get(ZView.YOUTUBE_SERVICE)).playVideo(id);
        // playVideo starts the screen for a result from the game activity; the shadow records the
        // request instead of launching anything.
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(ZWebPlayer.PLAY_VIDEO_REQUEST, started.requestCode);
        // Each call builds a new screen instance, so a test can hold several at once and see which
        // of them were finished.
        return Robolectric.buildActivity(ZWebPlayerActivity.class, started.intent).setup().get();
    }

    private static WebView web(ZWebPlayerActivity player) {
        return player.findViewById(R.id.player_webview);
    }

    /** What the page calls as window.Android. */
    private static ZWebPlayerInterface page(ZWebPlayerActivity player) {
        // The screen registers a JavaScript interface under "Android". Calling it directly does
        // what the page's script would do.
        return (ZWebPlayerInterface) shadowOf(web(player)).getJavascriptInterface("Android");
    }

    private List<String> engineCalls() throws InterruptedException {
        // Engine callbacks are queued for the GL thread. Draining runs them, so the returned list
        // is complete.
        GlViews.drain(game.view);
        return WebEngine.calls;
    }

    private List<Integer> events() {
        // The event dispatcher keeps dispatched ids in a private "events" list, read here by
        // reflection.
        return ReflectionHelpers.getField(services.get(ZView.EVENT_DISPATCHER), "events");
    }

    @Test
    public void webVideoPlaysThePageAndReportsToTheEngine() throws Exception {
        launch();
        ZWebPlayerActivity player = play("a b");
        // The video id is URL-encoded into the asset page's query, so "a b" becomes "a%20b".
        assertEquals("file:///android_asset/webplayer.html?videoId=a%20b", shadowOf(web(player)).getLastLoadedUrl());
        try (InputStream in = game.getAssets().open("webplayer.html")) {
            // With "\\A" as delimiter, Scanner returns the whole stream as one token.
            String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // Confirms that the page really calls the two interface methods the test invokes by
            // hand.
            assertTrue(html.contains("Android.onPlayerStateChange(") && html.contains("Android.onPlayerClose("));
        }
        page(player).onPlayerStateChange(1);
        // State 1 keeps the screen open; state 0 below finishes it.
        assertFalse(player.isFinishing());
        page(player).onPlayerStateChange(0);
        assertTrue(player.isFinishing());

        ZWebPlayerActivity closed = play("b");
        page(closed).onPlayerClose(2);
        assertTrue(closed.isFinishing());
        ZWebPlayerActivity back = play("c");
        // Back is consumed, so onKeyDown returns true, and it closes the screen.
        assertTrue(back.onKeyDown(KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KEYCODE_BACK)));
        assertTrue(back.isFinishing());
        ZWebPlayerActivity stopped = play("d");
        ((ZWebPlayer) services.get(ZView.YOUTUBE_SERVICE)).stopVideo();
        // stopVideo finishes whichever screen the player last opened.
        assertTrue(stopped.isFinishing());
        ZWebPlayerActivity first = play("e");
        ZWebPlayerActivity second = play("f");
        // Starting a second video finishes the screen that was showing the first.
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        // Only four engine calls arrive, all on the GL thread, although five screens were closed
        // above. Not every way of closing reports to the engine.
        assertEquals(asList("state 1 gl", "state 0 gl", "closed gl", "closed gl"), engineCalls());
    }

    @Test
    public void anOlderScreensDestroyLeavesTheNewerOneCurrent() throws Exception {
        launch();
        ((ZWebPlayer) services.get(ZView.YOUTUBE_SERVICE)).playVideo("a");
        ActivityController<ZWebPlayerActivity> first = Robolectric.buildActivity(ZWebPlayerActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup();
        ZWebPlayerActivity second = play("b");
        // Destroying the older screen blanks its WebView but must not drop the newer screen as
        // current. stopVideo below proves the newer one is still tracked.
        first.pause().stop().destroy();
        assertEquals("about:blank", shadowOf(web(first.get())).getLastLoadedUrl());
        assertFalse(second.isFinishing());
        ((ZWebPlayer) services.get(ZView.YOUTUBE_SERVICE)).stopVideo();
        assertTrue(second.isFinishing());
    }

    @Test
    public void fullScreenComesBackWhenTheBarsShowOrFocusReturns() throws Exception {
        launch();
        ZWebPlayerActivity player = play("a");
        View decor = player.getWindow().getDecorView();
        int fullScreen = decor.getSystemUiVisibility();
        assertTrue((fullScreen & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);

        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        // A non-zero visibility such as LOW_PROFILE is left as it is. Only a change to 0 brings
        // the full-screen flags back.
        decor.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(fullScreen, decor.getSystemUiVisibility());

        decor.setSystemUiVisibility(0);
        // Losing focus does not touch the flags; only regaining focus reapplies them.
        player.onWindowFocusChanged(false);
        assertEquals(0, decor.getSystemUiVisibility());
        player.onWindowFocusChanged(true);
        assertEquals(fullScreen, decor.getSystemUiVisibility());
    }

    @Test
    public void rewardsLogEventsAndShowNoInterstitial() throws Exception {
        launch();
        Rewards rewards = (Rewards) services.get(ZView.REWARDS);
        rewards.event("daily", true);
        rewards.eventWithValue("stars", 3, false);
        assertFalse(rewards.canShowInterstitial());
        List<String> logged = new ArrayList<String>();
        // Rewards log each event under the tag "REWARDS". The boolean argument does not appear in
        // the message, and a value is appended after "VALUE".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("REWARDS"))
            logged.add(item.msg);
        assertEquals(asList("EVENT daily", "EVENT stars VALUE 3"), logged);
        // Rewards keeps the application in a static field that the launch sets.
        assertSame(RuntimeEnvironment.getApplication(), ReflectionHelpers.getStaticField(Rewards.class, "app"));
    }

    private PackageManager signedWith(Signature... certificates) {
        PackageManager pm = game.getPackageManager();
        // Overwrites the signatures on the package info that the PackageManager shadow hands out,
        // so the system info sees exactly these certificates.
        shadowOf(pm).getInternalMutablePackageInfo(game.getPackageName()).signatures = certificates;
        return pm;
    }

    @Test
    public void storeAndSecurityChecksAnswerThroughTheRegisteredSystemInfo() throws Exception {
        launch();
        CTRMSystemInfo info = (CTRMSystemInfo) services.get(ZView.SYSTEM_INFO);
        // An installer set to the Play Store package is what isInstalledFromStore accepts.
        signedWith(new Signature("cafe")).setInstallerPackageName(game.getPackageName(), "com.android.vending");
        assertTrue(info.isInstalledFromStore());
        // The expected string includes its trailing newline. Without the newline, the same
        // certificate is refused in the next test.
        assertTrue(info.isSignatureMatches("rDw03TtNHFIkXY5crUKYe1Anyj0=\n"));
        assertFalse(info.isRooted());
    }

    @Test
    public void storeChecksRefuseOtherInstallersAndCertificates() throws Exception {
        launch();
        CTRMSystemInfo info = (CTRMSystemInfo) services.get(ZView.SYSTEM_INFO);
        // With no installer recorded, the check is false.
        assertFalse(info.isInstalledFromStore());
        // Any installer package other than the Play Store's is refused.
        game.getPackageManager().setInstallerPackageName(game.getPackageName(), "com.amazon.venezia");
        assertFalse(info.isInstalledFromStore());

        signedWith(new Signature("cafe"));
        assertFalse(info.isSignatureMatches("rDw03TtNHFIkXY5crUKYe1Anyj0="));
        // Two certificates are refused, even though the first one alone matches.
        signedWith(new Signature("cafe"), new Signature("beef"));
        assertFalse(info.isSignatureMatches("rDw03TtNHFIkXY5crUKYe1Anyj0=\n"));
        // A package with no signatures is refused rather than causing an error.
        signedWith((Signature[]) null);
        assertFalse(info.isSignatureMatches("rDw03TtNHFIkXY5crUKYe1Anyj0=\n"));
    }

    @Test
    public void theRegisteredSystemInfoCollectsTheDeviceIdOnResume() throws Exception {
        // Set before launch, because the system info reads the ID when the game resumes.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "f00d");
        launch();
        CTRMSystemInfo info = (CTRMSystemInfo) services.get(ZView.SYSTEM_INFO);
        // The ID is collected off the test thread, so the test polls until it appears.
        Wait.until(() -> info.getAdvertisingId() != null);
        assertEquals("f00d", info.getAdvertisingId());
    }

    @Test
    public void notificationIntentsBecomeEngineEvents() throws Exception {
        launch();
        // newIntent delivers a push intent to the running game; its "requestCode" extra is the
        // code the engine is asked to map.
        controller.newIntent(new Intent().putExtra("isPush", true).putExtra("requestCode", 7));
        assertEquals(asList(7), NotificationEngine.asked);
        assertEquals(asList(1007), events());
        // A push intent records itself as a local push, with its request code as the push id.
        assertEquals(ZPushes.PushType.Local.ordinal(), ZPushes.pushType);
        assertEquals(7, ZPushes.pushId);
    }

    @Test
    public void theLaunchIntentDispatchesNothingAndAMissingCodeAsksForMinusOne() throws Exception {
        launch();
        // The launch intent never reaches the mapping, but any later intent does, even one with no
        // extras.
        assertEquals(emptyList(), events());
        assertEquals(emptyList(), NotificationEngine.asked);
        // Without a "requestCode" extra the engine is asked about -1, so the dispatched event is
        // 999.
        controller.newIntent(new Intent());
        assertEquals(asList(-1), NotificationEngine.asked);
        assertEquals(asList(999), events());
        assertEquals(ZPushes.PushType.None.ordinal(), ZPushes.pushType);
    }

    private static SensorManager sensors() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    @Test
    public void accelerometerReachesTheEngineAtTheNextFrameRemappedForTheRotation() throws Exception {
        // Added before launch, so the game finds an accelerometer when it registers its listener
        // on resume.
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
        shadowOf(game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {1, 2, 3}).build());
        // The reading is held until the next frame rather than handed over from the sensor
        // callback.
        assertEquals(emptyList(), FrameEngine.accelerometer);
        ((ZRenderer) ReflectionHelpers.getField(game.view, "renderer")).onDrawFrame(null);
        // At ROTATION_90 the reading (1,2,3) is handed over as (-y,-x,z), which is (-2,-1,3).
        assertEquals(asList("-2.0,-1.0,3.0"), FrameEngine.accelerometer);
    }

    @Test
    public void theAccelerometerIsListenedToOnlyWhileTheGameIsResumed() throws Exception {
        shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        launch();
        // The activity itself is the SensorEventListener: it is registered on resume and removed
        // on pause.
        assertTrue(shadowOf(sensors()).hasListener(game));
        controller.pause();
        assertFalse(shadowOf(sensors()).hasListener(game));
        controller.resume();
        assertTrue(shadowOf(sensors()).hasListener(game));
        // A second launch finishes itself and has no view to hand readings to.
        CTRMActivity second = Robolectric.buildActivity(CTRMActivity.class).setup().get();
        assertFalse(shadowOf(sensors()).hasListener(second));
    }
}
