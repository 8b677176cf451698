/*
 * Starts the web player activity for a result under PLAY_VIDEO_REQUEST, passing it a bundled asset
 * page that carries the video id as its query.
 */
package com.zf.ytplayer;

import android.content.Intent;
import android.net.Uri;

/**
 * Opens the web player screen on the page that plays the video.
 */
class OpenPlayerTask implements Runnable {
    final ZWebPlayer player;
    final String videoId;

    OpenPlayerTask(ZWebPlayer player, String videoId) {
        this.player = player;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        Intent intent = new Intent(ZWebPlayer.context, ZWebPlayerActivity.activityClass);
        // Uri.encode escapes the id, so characters such as & or # cannot end or extend the query.
        intent.putExtra("webViewUrl", "file:///android_asset/webplayer.html?videoId=" + Uri.encode(videoId));
        ZWebPlayer.context.startActivityForResult(intent, ZWebPlayer.PLAY_VIDEO_REQUEST);
    }
}
