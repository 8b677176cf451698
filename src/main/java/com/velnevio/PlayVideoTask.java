/*
 * Starts the video activity for a result, passing the movie path and the mute flag as extras.
 */
package com.velnevio;

import android.content.Intent;

class PlayVideoTask implements Runnable
{
    final ZVideoPlayer player;
    final String path;
    final boolean mute;

    PlayVideoTask(ZVideoPlayer player, String path, boolean mute)
    {
        this.player = player;
        this.path = path;
        this.mute = mute;
    }

    public void run()
    {
        Intent intent = new Intent();
        intent.setClass(player.context, ZActivities.VIDEO_ACTIVITY);
        intent.putExtra("moviePath", path);
        intent.putExtra("mute", mute);
        // setFlags replaces all intent flags with no-animation, so the video activity opens
        // without a transition; the result comes back under request code 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        player.context.startActivityForResult(intent, 0);
    }
}
