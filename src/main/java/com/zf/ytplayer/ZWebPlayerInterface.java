/*
 * Receives calls from the player page's script. It finishes the player activity when the video
 * ends or the player closes, and forwards each event to native code through
 * ZWebPlayer.runInNativeThread.
 */
package com.zf.ytplayer;

import android.webkit.JavascriptInterface;

public class ZWebPlayerInterface {
    private static final int WEB_PLAYER_STATE_ENDED = 0;

    /**
     * Handle when the video player state has changed, close the activity if the video has ended.
     */
    @JavascriptInterface
    public void onPlayerStateChange(int playerState) {
        // State 0 closes the activity, but the state is still forwarded below like any other.
        if (playerState == WEB_PLAYER_STATE_ENDED) {
            ZWebPlayerActivity.finishCurrent();
        }

        ZWebPlayer.runInNativeThread(new PlayerStateChangedTask(this,
                playerState));
    }

    @JavascriptInterface
    public void onPlayerClose(int playerState) {
        ZWebPlayerActivity.finishCurrent();

        ZWebPlayer.runInNativeThread(new PlayerClosedTask(this));
    }

    public void onBackPressed() {
        // A back press is reported as a close, passing the ended state.
        this.onPlayerClose(WEB_PLAYER_STATE_ENDED);
    }

    public static native void onStateChanged(int state);

    public static native void onClosed();

    public static native void onOpenYoutube();
}
