package com.zf.youtube;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.nazara.ctrm.free.google.R;
import com.zf.ZView;
import com.zf.ah;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * This is the Youtube player. It will load a video thumbnail, display a "play" button and
 * allow the user to open the youtube player.
 */
public class ZYoutube implements com.google.android.youtube.player.k, ah {
	/**
	 * Tag passed to com.zf.b.b.b together with initialization errors.
	 */
	protected final static String TAG = "ZYoutube";
	
	// Youtube API key
	protected static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
	
	protected RelativeLayout parent = null;
	protected ZView view = null;
	protected Activity activity = null;
	protected YouTubeThumbnailView thumb = null;
	protected ImageView playButton = null;
	protected com.google.android.youtube.player.h loader = null;
	protected String videoID = null;
	protected int episode = -1;
	/**
	 * Set before the UI-thread post, so repeated showThumbnail calls add the thumbnail only once;
	 * hideThumbnail clears it so a later show attaches it again.
	 */
	protected boolean attached = false;
	protected int indexOfView = -1;
	protected long showThumbnailRequestAt = -1;
	protected static final ScheduledExecutorService scheduledExecutor = Executors
			.newSingleThreadScheduledExecutor();
	
	protected final static int PLAYER_REQUEST_CODE = 1000;
	/**
	 * onActivityResult never matches this code, so results sent with it return false there.
	 */
	protected final static int RECOVERY_DIALOG_REQUEST = 80563;

	/**
	 * Create an youtube embedded player for the given activity.
	 */
	public ZYoutube(Activity activity, ZView view, RelativeLayout parent) {
		super();
		this.activity = activity;
		this.view = view;
		this.parent = parent;
		
		thumb = new YouTubeThumbnailView(activity);
		thumb.a(DEVELOPER_KEY, this);
	
		// Set the play button:
		playButton = new ImageView(activity);
		playButton.setImageResource(R.drawable.play_youtube);

		// Add an onclick listener to the thumbnail view.
		thumb.setOnClickListener(new a_2(this, activity, view));
	}
	
	public static boolean isYouTubeApiAvailable(Activity activity) {
		return com.google.android.youtube.player.a_2
				.a(activity) == com.google.android.youtube.player.c.SUCCESS;
	}
	
	public static Intent createIntent(Activity activity, String videoID) {
		if (isYouTubeApiAvailable(activity)) {
			return com.google.android.youtube.player.g.a(activity,
					DEVELOPER_KEY, videoID, 0, true, false);			
		} else {
			// Fallback when the API check fails: a plain watch URL for any app that handles VIEW
			// intents.
			return new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoID));
		}
	}
	
	/**
	 * Show the thumb for the given youtube video at the specified location.
	 */
	public void showThumbnail(final int x, final int y,
			final int width, final int height, final String videoID,
			final int episode) {
		
		// Returns before videoID and episode are stored, so they keep their earlier values.
		if (!isYouTubeApiAvailable(activity)) {
			view.queueEvent(new c(this));
			return;
		}
		
		this.videoID = videoID;
		this.episode = episode;
		this.showThumbnailRequestAt = System.currentTimeMillis();
		
		// The loader stays null until onInitializationSuccess; until then the requested ID is kept
		// in videoID, and onInitializationSuccess hands it to the loader.
		if (loader != null) {
			loader.a(videoID);
		}

		// Position and size are used only when the thumbnail is not attached; calls while it is
		// attached ignore them.
		if (!attached) {
			attached = true;
			activity.runOnUiThread(new d(this, x, y, width, height));
		}
	}

	public void hideThumbnail() {
		// Hide it:
		if (attached) {
			attached = false;
			activity.runOnUiThread(new e(this));
		}
	}

	// A callback invoked when the thumbnail view could not be initialized.
	@Override
	public void onInitializationFailure(YouTubeThumbnailView view,
			com.google.android.youtube.player.c loader) {
            com.zf.b.b.b(TAG, "ERROR: " + loader);
	}

	// A callback invoked when the thumbnail view has been initialized successfully. You may hold
	// on to the YouTubeThumbnailLoader to change the video that is displayed at a later time.
	@Override
	public void onInitializationSuccess(YouTubeThumbnailView view,
			com.google.android.youtube.player.h loader) {
		this.loader = loader;
		loader.a(new f(this));
		if (videoID != null) {
			loader.a(videoID);
		}
	}

	/*
	 * Playing:
	 */
	public boolean canUseStandalonePlayer() {
		return com.google.android.youtube.player.d.c(activity);
	}

	public void playVideo(String video_id) {
		final Intent intent;
		// Checked separately from isYouTubeApiAvailable, so playVideo can fall back to the watch
		// URL even when thumbnails work.
		if (canUseStandalonePlayer()) {
			intent = com.google.android.youtube.player.d.a(activity, video_id, true, true);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + video_id));
		}
			
		// The intent is built on the calling thread; only the start is posted to the UI thread.
		activity.runOnUiThread(new k(this, intent));
	}
	
	@Override
	public boolean onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Returning false lets the caller pass the result on to other handlers.
		if (requestCode != PLAYER_REQUEST_CODE) {
			return false;
		}
		
		// Only a cancelled result queues an event; any other result code is consumed without
		// action.
		if (resultCode == Activity.RESULT_CANCELED) {
			view.queueEvent(new l(this));
		}
		
		return true;
	}

	/*
	 * Native calls:
	 */
	protected native void nativeEpisodeWatched(final int episode);
	protected native void nativeOnStart();
	protected native void nativeOnFinish();
	protected native void nativeThumbnailLoaded(final boolean success);
}
