package com.zf.ytplayer;

import android.app.Activity;

import com.velnevio.ZActivity;

/**
 * ZWebPlayer
 * Plays videos with Youtube embedded player via webview
 */
public class ZWebPlayer {

    /**
     * Static, so every instance and runInNativeThread use the activity from the most recent
     * constructor call.
     */
    static Activity context = null;

    public static final int PLAY_VIDEO_REQUEST = 1;

    public ZWebPlayer(Activity context) {
        super();
        ZWebPlayer.context = context;
    }

    /**
     * Plays a Youtube video with the embedded player in a webview activity.
     */
    public void playVideo(String videoId) {
        context.runOnUiThread(new OpenPlayerTask(this, videoId));
    }

    public void stopVideo() {
        ZWebPlayerActivity.finishCurrent();
    }

    /**
     * Run runnable in native thread
     */
    public static void runInNativeThread(Runnable runnable) {
        // Requires a ZWebPlayer to have been constructed first, with a ZActivity, or this cast
        // fails.
        ZActivity activity = (ZActivity) context;
        activity.view.queueEvent(runnable);
    }
}
