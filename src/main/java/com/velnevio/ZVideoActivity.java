/*
 * Full-screen, title-less activity that plays a raw resource video named by the "moviePath" intent
 * extra. It finishes on completion, on any touch of the video, or on Back. The "mute" extra
 * silences playback once the MediaPlayer is prepared. The action returned by
 * ZActivities.makeFullScreen is rerun whenever the window regains focus.
 */
package com.velnevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import com.nazara.ctrm.free.google.R;

public class ZVideoActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, View.OnTouchListener{

	private VideoView videoView;
	private boolean mute;
	
	@SuppressLint({ "InlinedApi", "NewApi" })
    private void enterFullScreen(){
    	pendingAction = ZActivities.makeFullScreen(this);
    }

	Runnable pendingAction = null;
	
	@Override
    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
  		// requestWindowFeature has to come before setContentView below; after it, Android throws
  		// AndroidRuntimeException.
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
		enterFullScreen();
		
		// setOnSystemUiVisibilityChangeListener exists only from API 11 on.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new VideoUiVisibilityListener(this));
        }
		
		View view = View.inflate(this, R.layout.video_view, null);
		
		videoView = (VideoView)view.findViewById(R.id.video_player);
	    videoView.setOnCompletionListener(this);
	    videoView.setOnTouchListener(this);
	    videoView.setOnPreparedListener(this);
	    videoView.requestFocus();

	    setContentView(view);
	    
	    mute = getIntent().getBooleanExtra("mute", false);
	    
		String moviePath = getIntent().getStringExtra("moviePath");
		String assetName = moviePath.substring(0, moviePath.lastIndexOf('.'));
		Uri video =  Uri.parse("android.resource://"+this.getPackageName()+"/raw/" + assetName);
		videoView.setVideoURI(video);
		videoView.start();
    }
	
	@Override
    public void onPause() {
    	videoView.pause();
       super.onPause();
    }
    
    @Override
    public void onResume() {
       super.onResume();
       videoView.start();
    }
    
    /**
     * Returning false keeps the search UI from opening over the video.
     */
    @Override
    public boolean onSearchRequested() {
       return false;
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		finish();
	}
	
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	finish();
    	return true;
    }

	/**
	 * Back finishes the activity and consumes the key; every other key gets the default handling.
	 */
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        boolean trapped = true;
        switch(pKeyCode){
        case KeyEvent.KEYCODE_BACK:
        	finish();
        	break;
    	default:
            trapped = super.onKeyDown(pKeyCode, pEvent);
    	}
    	return trapped;
    }
	
	static public native void nativePlaybackFinished();

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mute) {
			// Left and right volume of 0 silences the track without stopping it.
			mp.setVolume(0, 0);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// pendingAction is null when makeFullScreen gave none; otherwise it is reapplied each time
		// focus returns, e.g. after a dialog closes.
		if (hasFocus && pendingAction != null) {
			pendingAction.run();
		}
	}
}
