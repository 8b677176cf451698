/*
 * Drives the engine's video path under Robolectric. ZVideoPlayer.playVideo asks the running game
 * to start ZVideoActivity for a result, and the test builds that screen from the recorded intent.
 * It then checks the VideoView's source, the full-screen flags, and how completion, touches and
 * keys close the screen. The Engine shadow replaces the native playback-finished callback with a
 * recorder that notes whether it ran on a thread named GLThread. This lets the test check both
 * that the report reaches the engine and which thread delivered it.
 */
package com.velnevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.nazara.ctrm.free.google.R;
import com.zaldelix.ctrm.RunningGame;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowVideoView;

/** Job 9: the engine's video, played full screen from the started game. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZVideoActivityTest.Engine.class)
public class ZVideoActivityTest {
    /** Shadows of activities extend ShadowActivity. */
    @Implements(ZVideoActivity.class)
    public static class Engine extends ShadowActivity {
        /**
         * Copy-on-write because the callback is recorded on the GL thread while the test thread
         * reads the list through Wait.until.
         */
        static final List<String> calls = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void nativePlaybackFinished() {
            // Tags each call "@gl" or "@other" from the current thread's name, so a report made
            // directly from the UI thread fails the assertion.
            calls.add("playbackFinished" + (Thread.currentThread().getName().startsWith("GLThread") ? "@gl" : "@other"));
        }
    }

    @Rule
    public final RunningGame game = new RunningGame();
    private ZVideoPlayer player;
    private Intent started;

    @Before
    public void takeTheServices() {
        // Read only after the rule has launched the game. The recorder list is static, so it is
        // cleared to keep calls from an earlier test out.
        player = game.service(ZView.VIDEO_PLAYER);
        Engine.calls.clear();
    }

    /** Plays the movie as the engine does and opens the screen that the game started. */
    private ZVideoActivity play(String moviePath, boolean mute) {
        player.playVideo(moviePath, mute);
        // Runs the work posted to the main looper, so the player's startActivityForResult has
        // happened before the shadow is asked for it.
        shadowOf(Looper.getMainLooper()).idle();
        IntentForResult forResult = shadowOf(game.activity).getNextStartedActivityForResult();
        assertEquals(ZVideoPlayer.PLAY_VIDEO_REQUEST, forResult.requestCode);
        // Kept so the test can later hand a result back to the game for this same intent.
        started = forResult.intent;
        // setup runs create, start, resume and visible, so the returned screen already has its
        // VideoView and window flags.
        return Robolectric.buildActivity(ZVideoActivity.class, started).setup().get();
    }

    private static ShadowVideoView videoOf(Activity screen) {
        return shadowOf((VideoView) screen.findViewById(R.id.video_player));
    }

    @Test
    public void playVideoPlaysTheRawMovieFullScreenUntilItEndsThenTellsTheEngine() throws Exception {
        ZVideoActivity screen = play("intro.mp4", false);
        ShadowVideoView video = videoOf(screen);
        // The path "intro.mp4" becomes the raw resource "intro": the extension is dropped and the
        // package's android.resource URI is used.
        assertEquals("android.resource://com.nazara.ctrm.free.google/raw/intro", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        int flags = screen.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0 && (flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // Simulates the movie ending. A null MediaPlayer is passed, so the completion path must
        // not touch it.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());
        // Delivers the finished screen's result to the game, which is what leads to the engine
        // callback. RESULT_CANCELED is used here, so the report does not depend on RESULT_OK.
        shadowOf(game.activity).receiveResult(started, Activity.RESULT_CANCELED, null);
        // The callback reaches the engine asynchronously through the GL thread, so the test polls
        // instead of asserting at once.
        Wait.until(() -> !Engine.calls.isEmpty());
        assertEquals(List.of("playbackFinished@gl"), Engine.calls);
    }

    @Test
    public void aTouchOrBackClosesTheMovieOtherKeysDoNotMuteSilencesItAndTheBarsAreHiddenAgain() {
        ZVideoActivity touched = play("intro.mp4", false);
        VideoView view = touched.findViewById(R.id.video_player);
        // A single ACTION_DOWN at (10,10) is enough to close the screen; no ACTION_UP is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(touched.isFinishing());

        ZVideoActivity keyed = play("intro.mp4", true);
        // A volume key must leave the movie playing, unlike Back further down.
        keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(keyed.isFinishing());
        View decor = keyed.getWindow().getDecorView();
        int fullScreen = decor.getSystemUiVisibility();
        // Clearing the flags and then regaining focus shows that the screen restores exactly the
        // flags it set at start.
        decor.setSystemUiVisibility(0);
        keyed.onWindowFocusChanged(true);
        assertEquals(fullScreen, decor.getSystemUiVisibility());
        MediaPlayer media = new MediaPlayer();
        media.setVolume(1, 1);
        // The prepared listener applies the mute flag given to playVideo: with mute true, a volume
        // of 1 is brought down to 0.
        videoOf(keyed).getOnPreparedListener().onPrepared(media);
        assertEquals(0f, shadowOf(media).getLeftVolume(), 0f);
        keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(keyed.isFinishing());
    }
}
