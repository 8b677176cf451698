/*
 * Tests ZSoundPlayer's effects, music track, looping and pause handling against a shadowed
 * SoundPool and Robolectric's MediaPlayer. The Pool shadow hands out sound ids 1, 2, 3 in load
 * order and stream ids from 101 in play order, and records each stream call. Music shows up as
 * MediaPlayer shadows collected in creation order. Effects are played on the player's own threads,
 * so a helper waits until each new stream is registered before the next call, keeping stream ids
 * in call order.
 */
package com.velnevio;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.SoundPool;
import android.os.Looper;

import java.io.FileDescriptor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZSoundPlayerTest.Pool.class)
public class ZSoundPlayerTest {
    /** Robolectric's SoundPool, with an id for each load and play and a record of the stream calls. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Synchronized because the player's threads append to it while the test reads it.
         */
        static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        private int loads;
        private int plays;

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // Ids start at 1 per Pool instance, so the first loaded effect gets sound id 1.
            return ++loads;
        }

        @Implementation
        protected synchronized int _play(int soundId, float left, float right, int priority, int loop, float rate, int id) {
            calls.add("play " + soundId + " loop " + loop + " at " + left);
            // The first play gets 101, the second 102.
            return 100 + ++plays;
        }

        @Implementation
        protected void _setVolume(int streamId, float left, float right) {
            calls.add("volume " + streamId + " " + left);
        }

        @Implementation
        protected void pause(int streamId) {
            calls.add("pause " + streamId);
        }

        @Implementation
        protected void resume(int streamId) {
            calls.add("resume " + streamId);
        }

        @Implementation
        protected void stop(int streamId) {
            calls.add("stop " + streamId);
        }
    }

    private final List<ShadowMediaPlayer> music = new ArrayList<ShadowMediaPlayer>();
    private ZSoundPlayer player;

    @Before
    public void setUp() {
        Pool.calls.clear();
        // Every track reports a duration of 100 ms with no preparation delay, which the loop test
        // relies on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> music.add(shadow));
        player = new ZSoundPlayer(Robolectric.buildActivity(Activity.class).create().get().getAssets());
        // The second argument decides how a sound is played: ref 2 with 1 becomes the MediaPlayer
        // track, so refs 1 and 3 get pool sound ids 1 and 2.
        player.load(1, 0, "tap.wav");
        player.load(2, 1, "tap.wav");
        player.load(3, 2, "tap.wav");
    }

    /** Effects play on the player's threads: waits until the stream is kept with its sound, so slots follow call order. */
    private void play(int ref, int loops, float volume) throws Exception {
        // The count is taken before playing so the wait sees the new stream, and no stream may
        // remain under the Integer.MIN_VALUE key.
        int count = player.streamManager.getActiveStreams().size();
        player.play(ref, loops, volume);
        Wait.until(() -> player.streamManager.getActiveStreams().size() > count
                && player.streamManager.getStreamsForSound(Integer.MIN_VALUE).isEmpty());
    }

    @Test
    public void effectsMusicAndLoopsPlayStopAndSuspend() throws Exception {
        play(1, 0, 0.8f);
        // Ref 3 reaches the pool as sound id 2 with loop -1, giving stream 102.
        play(3, -1, 1f);
        // Ref 2 is the music track, so it is played directly and creates music.get(0) instead of a
        // pool stream.
        player.play(2, 0, 1f);
        player.setVolume(3, 0.5f);
        // For the music ref, the volume goes to the track and to getMusicVolume instead of a
        // stream.
        player.setVolume(2, 0.25f);
        ShadowMediaPlayer track = music.get(0);
        assertEquals(State.STARTED, track.getState());
        assertEquals(0.25f, player.getMusicVolume(), 0);
        assertEquals(0.25f, track.getLeftVolume(), 0);

        player.suspend();
        assertEquals(State.PAUSED, track.getState());
        player.resume();
        assertEquals(State.STARTED, track.getState());
        // Stops one stream of ref 1, which is 101; stopAllSounds then stops 102 and ends the
        // track.
        player.stop(1, 1);
        player.stopAllSounds();
        assertEquals(State.END, track.getState());
        assertEquals(asList("play 1 loop 0 at 0.8", "play 2 loop -1 at 1.0", "volume 102 0.5",
                "pause 101", "pause 102", "resume 101", "resume 102", "stop 101", "stop 102"), Pool.calls);
    }

    @Test
    public void stoppingSomeStreamsStopsTheOldestFirst() throws Exception {
        play(1, 0, 1f);
        play(1, 0, 1f);
        play(1, 0, 1f);
        // Of streams 101, 102 and 103, the oldest, 101, is stopped; the next play becomes 104.
        player.stop(1, 1);
        play(1, 0, 1f);
        Pool.calls.clear();
        player.stop(1, 0);
        player.stop(1, 2);
        player.stop(1, -1);
        // Counts 0, 2 and -1 together stop the three remaining streams oldest first.
        assertEquals(asList("stop 102", "stop 103", "stop 104"), Pool.calls);
    }

    @Test
    public void audioResumesOnlyWhenTheCallAndTheManualSuspendHaveEnded() throws Exception {
        play(1, 0, 1f);
        player.callStarted();
        // Only one pause is sent although both the call and the manual suspend pause the audio.
        player.suspend();
        // A play while suspended must not reach the pool.
        player.play(1, 0, 1f);
        player.callFinished();
        // Gives the player's threads time to send any call that would break the expected list.
        Thread.sleep(50);
        assertEquals(asList("play 1 loop 0 at 1.0", "pause 101"), Pool.calls);
        player.resume();
        // Only the manual resume brings stream 101 back, after the call has ended.
        assertEquals("resume 101", Pool.calls.get(2));
    }

    @Test
    public void oneTrackPlaysAtATimeForItsNumberOfLoops() {
        player.play(2, 2, 1f);
        // A second play of the track while it plays creates no second MediaPlayer.
        player.play(2, 2, 1f);
        assertEquals(1, music.size());
        ShadowMediaPlayer track = music.get(0);
        // With a 100 ms track and 2 loops the playback lasts 200 ms, so it is still playing at 150
        // ms and done by 250 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(State.STARTED, track.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(State.PLAYBACK_COMPLETED, track.getState());
    }
}
