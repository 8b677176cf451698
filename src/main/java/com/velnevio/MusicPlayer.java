/*
 * Wraps one prepared MediaPlayer for a single asset track and counts plays down in onCompletion
 * until none are left. The only state shared between instances is the static volume, which the
 * constructor applies and setVolume updates. The constructor prepares the player, so play can
 * follow it directly. Call release once the track is no longer needed.
 */
package com.velnevio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.velnevio.util.Logger;

import java.io.IOException;

/**
 * Streams one music track from an asset over MediaPlayer and plays it the given number of times.
 * The music volume is shared by all tracks, so a new track starts at the last volume set.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "MusicPlayer";

    /**
     * Static, so a setVolume on one track becomes the starting volume of every track built
     * afterwards.
     */
    private static float volume = 1.0f;

    private final String path;
    private final MediaPlayer player = new MediaPlayer();
    /**
     * Defaults to one play, so a track whose setLoops is never called stops after its first
     * completion.
     */
    private int loopsLeft = 1;

    public MusicPlayer(String path, AssetFileDescriptor afd) throws IOException {
        this.path = path;
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } finally {
            // Closing in finally releases the descriptor even when setDataSource throws.
            afd.close();
        }
        player.setOnCompletionListener(this);
        player.setVolume(volume, volume);
        // Synchronous prepare, so a bad asset fails here with an IOException instead of failing
        // later in play.
        player.prepare();
    }

    /**
     * How many times the track plays; Integer.MAX_VALUE repeats it until it is stopped.
     */
    public void setLoops(int loops) {
        loopsLeft = loops;
        // With looping on, MediaPlayer repeats by itself and never reaches onCompletion, so
        // loopsLeft is not counted down.
        player.setLooping(loops == Integer.MAX_VALUE);
    }

    public void play() {
        player.start();
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        player.stop();
    }

    public void release() {
        player.release();
    }

    public void setVolume(float value) {
        volume = value;
        player.setVolume(value, value);
    }

    public static float getVolume() {
        return volume;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Example: after setLoops(3), the counts go 2, 1, 0, so the track plays three times;
        // setLoops(0) or setLoops(1) plays it once.
        loopsLeft--;
        if (loopsLeft > 0) {
            Logger.debug(TAG, path + ": " + loopsLeft + " plays left");
            mp.seekTo(0);
            mp.start();
        }
    }
}
