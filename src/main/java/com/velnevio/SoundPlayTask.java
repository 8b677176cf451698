/*
 * Plays a loaded sound with equal left and right volume. When play succeeds, it records the new
 * stream id and the sound id in a stream taken from the stream manager.
 */
package com.velnevio;

class SoundPlayTask implements Runnable
{
    final ZSoundPlayer.SoundInfo sound;
    final float volume;
    final int loop;
    final ZSoundPlayer player;

    SoundPlayTask(ZSoundPlayer player, ZSoundPlayer.SoundInfo sound, float volume, int loop)
    {
        this.player = player;
        this.sound = sound;
        this.volume = volume;
        this.loop = loop;
    }

    public void run()
    {
        // A stream id of 0 means SoundPool did not start playback, so no stream is recorded.
        int streamId = player.soundPool.play(sound.soundId, volume, volume, 0, loop, 1.0F);

        if (streamId != 0)
        {
            ZSoundPlayer.StreamManager.Stream stream = player.streamManager.acquireStream();
            stream.streamId = streamId;
            stream.soundId = sound.soundId;
            // Loop -1 repeats forever and a positive value repeats that many extra times; both
            // stay marked in use, while 0 plays once and does not.
            stream.inUse = loop > 0 || loop == -1;
        }
    }
}
