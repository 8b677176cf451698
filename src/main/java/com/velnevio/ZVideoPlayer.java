/*
 * Passes the movie path and mute flag to PlayVideoTask on the activity's UI thread, then sleeps
 * the calling thread for 200 ms, ignoring interruption.
 */
package com.velnevio;

import android.app.Activity;

public class ZVideoPlayer {

	static public final int PLAY_VIDEO_REQUEST = 0;
	
	Activity context;
	
	public ZVideoPlayer(Activity activity){
		context = activity;
	}
	
	public void playVideo(String moviePath, boolean mute) {
		context.runOnUiThread( new PlayVideoTask(this, moviePath, mute));
		try {
			Thread.sleep(200);
		} catch (Exception e) {
		}
	}
}
