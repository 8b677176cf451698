/*
 * When run, calls ZVideoActivity's static nativePlaybackFinished method.
 */
package com.velnevio;

class PlaybackFinishedTask implements Runnable
{
    final ZActivity activity;

    PlaybackFinishedTask(ZActivity activity)
    {
        this.activity = activity;
    }

    public void run()
    {
        ZVideoActivity.nativePlaybackFinished();
    }
}
