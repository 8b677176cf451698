/*
 * Plays short effects through one shared SoundPool and one music track at a time through a
 * MusicPlayer, looked up by integer refs that load registers. Effect playback goes to an executor,
 * while StreamManager keeps a fixed table of SoundPool streams that volume, stop, pause and resume
 * walk. At most one music player exists: play creates one only when none is held, and stopMusic
 * releases it. Two flags, one for manual suspension and one for phone calls, decide when all audio
 * really pauses and when it resumes.
 */
package com.velnevio;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.velnevio.util.ExecutorFactory;
import com.velnevio.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ThreadPoolExecutor;

public class ZSoundPlayer
{
    private static final String TAG = "ZSoundPlayer";
    
    /**
     * Sets both the SoundPool's limit of simultaneous streams and the size of the StreamManager
     * slot table.
     */
    private static final int STREAMS = 18;
    
    SoundPool soundPool = new SoundPool(STREAMS, AudioManager.STREAM_MUSIC, 0);
    private MusicPlayer musicPlayer;
    private ThreadPoolExecutor executor;
    private Map<Integer, SoundInfo> sounds;
    private AssetManager assets;
    StreamManager streamManager;
    /**
     * Both flags are written only inside the synchronized lifecycle methods, but play reads
     * suspendedByCall without taking the lock.
     */
    volatile boolean manualSuspended;
    volatile boolean suspendedByCall;
    
    public ZSoundPlayer(AssetManager assetManager)
    {
        musicPlayer = null;
        manualSuspended = false;
        suspendedByCall = false;
        executor = ExecutorFactory.createExecutor(STREAMS, 1);
        sounds = new TreeMap<Integer, SoundInfo>();
        streamManager = new StreamManager();
        assets = assetManager;
    }
    
    public void load(int ref, int type, String path)
    {
        // The first load of a ref fixes its type and path, and later loads with the same ref do
        // nothing.
        if (sounds.containsKey(ref))
            return;
        switch (type)
        {
        case SoundInfo.TYPE_EFFECT:
        case SoundInfo.TYPE_EFFECT_LOOP:
            
            AssetFileDescriptor afd = null;
            try
            {
                // The descriptor is needed only while SoundPool.load reads it and is closed right
                // after. If opening or loading throws, no entry is stored, so play, setVolume and
                // stop ignore the ref.
                afd = assets.openFd(path);
                sounds.put(ref, new SoundInfo(soundPool.load(afd, 0), type, path));
                afd.close();
            }
            catch (Exception e)
            {
                if (afd != null)
                    try
                    {
                        afd.close();
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                e.printStackTrace();
            }
            break;
        case SoundInfo.TYPE_MUSIC:
            // Music is not loaded here. Only the path is kept, with soundId 0, and the asset is
            // opened when a new player is built. An unknown type registers nothing.
            sounds.put(ref, new SoundInfo(0, type, path));
            break;
        }
    }
    
    public void play(int ref, int loops, float maxVolume)
    {
        // During a call, play requests are dropped, not queued. Manual suspension alone does not
        // block them.
        if (suspendedByCall)
            return;
        SoundInfo sound = sounds.get(ref);
        if (sound == null)
            return;
        switch (sound.type)
        {
        case SoundInfo.TYPE_EFFECT:
        case SoundInfo.TYPE_EFFECT_LOOP:
            
            // Both effect types are handed to the executor in the same way, so playback does not
            // run on the caller's thread.
            executor.execute(new SoundPlayTask(this, sound, maxVolume, loops));
            break;
        case SoundInfo.TYPE_MUSIC:
            
            try
            {
                // Only one track plays at a time. A play for any music ref while a player exists
                // is ignored, even for a different path, until stopMusic clears it.
                if (musicPlayer == null)
                {
                    // A loop count below 1 means repeat without end. For example, loops 0 becomes
                    // Integer.MAX_VALUE, while loops 3 stays 3.
                    loops = loops < 1 ? Integer.MAX_VALUE : loops;
                    musicPlayer = new MusicPlayer(sound.path, assets.openFd(sound.path));
                    musicPlayer.setLoops(loops);
                    musicPlayer.play();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            break;
        }
    }
    
    public void setVolume(int ref, float value)
    {
        SoundInfo sound = sounds.get(ref);
        if (sound == null)
            return;
        switch (sound.type)
        {
        case SoundInfo.TYPE_EFFECT:
        case SoundInfo.TYPE_EFFECT_LOOP:
            
            // getStreamsForSound builds a fresh list, so sorting it leaves the slot table's order
            // unchanged. The new volume reaches every occupied stream of this sound.
            List<StreamManager.Stream> streams = streamManager.getStreamsForSound(sounds.get(ref).soundId);
            Collections.sort(streams, new StreamPriorityComparator(this));
            for (StreamManager.Stream stream : streams)
                soundPool.setVolume(stream.streamId, value, value);
            break;
        case SoundInfo.TYPE_MUSIC:
            
            setMusicVolume(value);
            break;
        }
    }
    
    public void stop(int ref, int streamsToStop)
    {
        SoundInfo sound = sounds.get(ref);
        if (sound == null)
            return;
        switch (sound.type)
        {
        case SoundInfo.TYPE_EFFECT:
        case SoundInfo.TYPE_EFFECT_LOOP:
            
            List<StreamManager.Stream> streams = streamManager.getStreamsForSound(sounds.get(ref).soundId);
            // The comparator picks which streams go first when only some are stopped. With the
            // count checked at the top of the loop, 0 stops nothing and 2 stops the first two in
            // sorted order. A negative count never reaches 0, so every stream of the sound stops.
            // Music ignores the count entirely.
            Collections.sort(streams, new StreamOrderComparator(this));
            for (StreamManager.Stream stream : streams)
            {
                if (streamsToStop == 0)
                    break;
                streamsToStop--;
                soundPool.stop(stream.streamId);
                // Resetting frees the slot so acquireStream can hand it out again.
                stream.reset();
            }
            break;
        case SoundInfo.TYPE_MUSIC:
            stopMusic();
            break;
        }
    }
    
    public void stopAllSounds()
    {
        stopMusic();
        stopAllEffects();
    }
    
    public void setMusicVolume(float value)
    {
        if (musicPlayer != null)
            musicPlayer.setVolume(value);
    }
    
    public float getMusicVolume()
    {
        // Reads a static value on MusicPlayer, so it answers even when no player exists.
        return MusicPlayer.getVolume();
    }
    
    public void stopMusic()
    {
        if (musicPlayer != null)
        {
            musicPlayer.stop();
            // Dropping the reference after release lets the next music play build a fresh player.
            musicPlayer.release();
            musicPlayer = null;
        }
    }
    
    public void stopAllEffects()
    {
        // Stops every occupied slot across all effect sounds and frees it. Music is left alone.
        for (StreamManager.Stream stream : streamManager.getActiveStreams())
        {
            soundPool.stop(stream.streamId);
            stream.reset();
        }
        
    }
    
    public synchronized void suspend()
    {
        Logger.info(TAG, "suspend");
        // Audio pauses only when the first of the two reasons appears, and it resumes only when
        // the last one clears.
        if (!manualSuspended && !suspendedByCall)
            internalSuspend();
        manualSuspended = true;
    }
    
    public synchronized void resume()
    {
        Logger.info(TAG, "resume");
        if (manualSuspended && !suspendedByCall)
            internalResume();
        manualSuspended = false;
    }
    
    public synchronized void callStarted()
    {
        Logger.info(TAG, "callStarted");
        if (!manualSuspended && !suspendedByCall)
            internalSuspend();
        suspendedByCall = true;
    }
    
    public synchronized void callFinished()
    {
        Logger.info(TAG, "callFinished");
        // For example, suspend pauses audio and callStarted then only sets its flag. callFinished
        // leaves audio paused because manualSuspended is still true, and a later resume finally
        // calls internalResume.
        if (!manualSuspended && suspendedByCall)
            internalResume();
        suspendedByCall = false;
    }
    
    private void internalSuspend()
    {
        // Every occupied slot is paused. A failure while pausing music is swallowed, so the caller
        // still updates its flag.
        for (int streamId : streamManager.getActiveStreamIds())
            soundPool.pause(streamId);
        try
        {
            if (musicPlayer != null)
                musicPlayer.pause();
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }
    
    private void internalResume()
    {
        for (int streamId : streamManager.getActiveStreamIds())
            soundPool.resume(streamId);
        try
        {
            // Paused music resumes by calling play again on the same player.
            if (musicPlayer != null)
                musicPlayer.play();
            return;
        }
        catch (Exception e)
        {
            return;
        }
    }
    
    /**
     * Tracks STREAMS slots that mirror SoundPool streams. Each slot pairs a streamId with the
     * SoundPool sound it plays.
     */
    static class StreamManager
    {
        
        public class Stream
        {
            public int streamId;
            public int soundId;
            /**
             * acquireStream prefers to reclaim slots whose inUse is false.
             */
            public boolean inUse;
            
            public void reset()
            {
                // Integer.MIN_VALUE marks a free slot. Every scan below skips it, so a reset stream
                // counts as neither active nor playing.
                streamId = Integer.MIN_VALUE;
                soundId = Integer.MIN_VALUE;
                inUse = false;
            }
            
            public Stream()
            {
                reset();
            }
        }
        
        private Stream streams[];
        
        public List<Integer> getActiveStreamIds()
        {
            List<Integer> result = new ArrayList<Integer>();
            for (Stream stream : streams)
            {
                if (stream.streamId != Integer.MIN_VALUE)
                    result.add(stream.streamId);
            }
            
            return result;
        }
        
        public List<Stream> getActiveStreams()
        {
            List<Stream> result = new ArrayList<Stream>();
            for (Stream stream : streams)
            {
                if (stream.streamId != Integer.MIN_VALUE)
                    result.add(stream);
            }
            
            return result;
        }
        
        public List<Stream> getStreamsForSound(int soundId)
        {
            List<Stream> result = new ArrayList<Stream>();
            for (Stream stream : streams)
            {
                if (stream.streamId != Integer.MIN_VALUE && stream.soundId == soundId)
                    result.add(stream);
            }
            
            return result;
        }
        
        // Returns a free slot, else the oldest stream not in use, else the oldest stream.
        public Stream acquireStream()
        {
            // Age is judged by streamId alone, and the lower id counts as older. For example, with
            // ids 40 in use and 41 and 42 not in use, the result is 41; if all three are in use,
            // it is 40. A free slot ends the scan at once.
            Stream oldest = streams[0];
            Stream oldestUnused = null;
            for (Stream stream : streams)
            {
                if (stream.streamId == Integer.MIN_VALUE)
                    return stream;
                if (!stream.inUse && (oldestUnused == null || oldestUnused.streamId > stream.streamId))
                    oldestUnused = stream;
                if (oldest.streamId > stream.streamId)
                    oldest = stream;
            }
            
            return oldestUnused == null ? oldest : oldestUnused;
        }
        
        public StreamManager()
        {
            // Each new slot is reset in its constructor, so a fresh manager starts with every slot
            // free.
            streams = new Stream[STREAMS];
            for (int i = 0; i < STREAMS; i++)
                streams[i] = new Stream();
            
        }
    }
    
    class SoundInfo
    {
        
        /**
         * Holds the id returned by SoundPool.load for effects, and 0 for music.
         */
        public int soundId;
        public int type;
        public String path;
        /**
         * TYPE_EFFECT and TYPE_EFFECT_LOOP take the same branches everywhere in this class.
         */
        public static final int TYPE_EFFECT = 0;
        public static final int TYPE_MUSIC = 1;
        public static final int TYPE_EFFECT_LOOP = 2;
        
        public SoundInfo(int soundId, int type, String path)
        {
            this.soundId = soundId;
            this.type = type;
            this.path = path;
        }
    }
    
}
