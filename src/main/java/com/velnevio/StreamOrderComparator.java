package com.velnevio;

import java.util.Comparator;

/**
 * Orders streams by the SoundPool stream ID kept in streamId, lowest first; equal IDs compare as
 * equal.
 */
class StreamOrderComparator implements Comparator
{
    final ZSoundPlayer soundPlayer;

    StreamOrderComparator(ZSoundPlayer player)
    {
        soundPlayer = player;
    }

    public int compareStreams(ZSoundPlayer.StreamManager.Stream s1, ZSoundPlayer.StreamManager.Stream s2)
    {
        return Integer.signum(s1.streamId - s2.streamId);
    }

    public int compare(Object obj, Object obj1)
    {
        return compareStreams((ZSoundPlayer.StreamManager.Stream) obj, (ZSoundPlayer.StreamManager.Stream) obj1);
    }
}
