/*
 * Wraps one AdMarvelView banner for a single source type and drives it through request, load, show
 * and hide. requestBanner posts a request to the UI thread. The Listener callbacks record the
 * outcome in the loaded and requesting flags and report it through notifyLoaded or notifyFailed.
 * Click, close and expand events reach the native methods through runnables queued on glSurface.
 * isReady shows a loaded banner, show hides it, and onPause drops the loaded state and asks for a
 * new banner.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.velnevio.AsyncPreferences;
import com.zf.ads.banner.AdBanner;

import java.util.HashMap;
import java.util.Map;

public class AdMarvelBanner extends AdBanner {

	static final String TAG = AdMarvelBanner.class.getSimpleName();

	String placementId;
	String siteId;

	protected volatile boolean						shown 			= false;
	protected volatile boolean						loaded 			= false;
	protected volatile boolean						paused 			= false;


	/**
	 * Reset in onRequestAd and set by the "hoverads" click flag. It decides the layout rules and
	 * whether onResume resumes the view.
	 */
	boolean											richMedia;

	/**
	 * Set by requestBanner and cleared by onReceiveAd or onFailedToReceiveAd. While it is set,
	 * further requests are refused. A callback that arrives while it is clear is only logged and
	 * changes nothing.
	 */
	private boolean									requesting;

	/**
	 * Must exist before createView runs in the constructor, because createView registers it on the
	 * new view.
	 */
	protected AdMarvelBanner.Listener               listener;

	protected AdMarvelView							view;
	protected Map<String, Object>					targetParams;
	protected AsyncPreferences prefs;

	public AdMarvelBanner(
			Activity		activity,
			AdSourceType	sourceType,
			String			siteId,
			String			placementId,
			AsyncPreferences prefs
	) {
		super(activity, sourceType);
		this.prefs = prefs;

		richMedia = false;
		requesting = false;
		targetParams = new HashMap<String, Object>();

		listener = new AdMarvelBanner.Listener();
		view = createView();

		// Only DIRECT and NETWORK add an ADTYPE entry; any other source type leaves targetParams
		// empty.
		switch (sourceType) {
			case DIRECT: {
				targetParams.put("ADTYPE", "DIRECT");
				break;
			}
			case NETWORK: {
				targetParams.put("ADTYPE", "NETWORK");
				break;
			}
			default:
				break;
		}

		this.placementId = placementId;
		this.siteId = siteId;
	}

	protected AdMarvelView createView() {
		AdMarvelView view = new AdMarvelView(activity);
		view.setListener(listener);
		view.setEnableClickRedirect(true);
		return view;
	}

	protected RelativeLayout.LayoutParams createLayoutParams() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// A non-rich banner is pinned to the bottom centre of its parent. A rich-media banner
		// keeps only wrap-content size, with no placement rules.
		if (!richMedia) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.alignWithParent = true;
		}
		return params;
	}

	protected void requestBanner() {
		Log.d(TAG, "Requesting new banner");
		// After a successful load, loaded is true and further calls are refused until onPause
		// clears it. While a request is in flight, requesting blocks duplicates.
		if (!loaded && !requesting) {
			requesting = true;
			activity.runOnUiThread(new BannerRequestRunnable(this));
		}
		else {
			Log.w(TAG, "New banner is already being requested.");
		}
	}

	protected static native void nativeOnClickAd();
	protected static native void nativeOnActuallyClickAd(boolean rich);
	protected static native void nativeOnClose(int sourceId);
	protected static native void nativeSuspendRefresh();

	protected static final String ADMARVEL_FLAG_RICHMEDIA = "hoverads";
	protected static final String ADMARVEL_FLAG_AUDIOOFF = "audiooff";


	/**
	 * Each notify method queues a runnable on glSurface instead of calling a native method
	 * directly.
	 */
	protected void notifyRichMedia() {
		glSurface.queueEvent(new ClickAdRunnable(this));
	}

	protected void notifyClicked() {
		glSurface.queueEvent(new ActualClickRunnable(this));
	}

	protected void notifyClosed() {
		glSurface.queueEvent(new CloseAdRunnable(this));
	}

	protected void notifyExpanded() {
		glSurface.queueEvent(new SuspendRefreshRunnable(this));
	}

	private class Listener implements AdMarvelView.AdMarvelViewListener {

		/**
		 * Counts expansions of the current ad and is reset to 0 each time a requested ad is
		 * received.
		 */
		private int	expandCount = 0;
		public Listener() {
		}

		@Override public void onRequestAd(AdMarvelView adView) {
			Log.d(TAG, "Requested banner from AdMarvel.");
			richMedia = false;
		}

		@Override public void onReceiveAd(AdMarvelView adView) {
			if (!requesting) {
				Log.w(TAG, "Successfully fetched banner, but it wasn't requested. Some logic error?");
			}
			else {
				Log.d(TAG, "Successfully fetched banner.");
				loaded = true;
				requesting = false;

				expandCount = 0;
				if (view != null) {
					// The layout rules are rebuilt on every load from the current richMedia value,
					// which onRequestAd has just reset to false.
					view.setLayoutParams(createLayoutParams());
				}
				notifyLoaded();
			}
		}

		@Override public void onFailedToReceiveAd(AdMarvelView adView, int slotId, AdMarvelUtils.ErrorReason err) {
			if (!requesting) {
				Log.w(TAG, "Failed to receive banner, but it wasn't requested. Some logic error?");
			}
			else {
				Log.d(TAG, "Failed to receive banner.");
				loaded = false;
				requesting = false;
				notifyFailed();
			}
		}

		@Override public void onClickAd(AdMarvelView adView, String url) {

			// "hoverads" marks the banner as rich media and "audiooff" is ignored. Any other
			// value, including null, is reported as a real click.
			if (url != null && url.equals(ADMARVEL_FLAG_RICHMEDIA)) {
				Log.d(TAG, "Banner was recognized as RichMedia banner.");
				richMedia = true;
				notifyRichMedia();
			}

			else if (url != null && url.equals(ADMARVEL_FLAG_AUDIOOFF)) {
				Log.d(TAG, "Got 'audiooff' flag on banner.");
				/* just ignore this */
			}

			else {
				Log.d(TAG, "Banner was clicked:");
				Log.d(TAG, "----> url = " + url);
				notifyClicked();
			}
		}

		@Override public void onClose(AdMarvelView adView) {
			Log.d(TAG, "Banner was closed.");
			notifyClosed();
		}

		@Override public void onExpand(AdMarvelView adView) {
			Log.d(TAG, "Banner was expanded.");

			// a second expansion is treated as a click
			expandCount++;
			// Example: the first expansion makes the count 1 and does nothing. The second makes it
			// 2 and sends both notifications, and so does every later expansion until the next ad
			// loads.
			if (expandCount >= 2) {
				Log.d(TAG, "Banner was clicked (because it was expanded two times).");
				notifyExpanded();
				notifyClicked();
			}
		}
	}

	/**
	 * This is the show step. It returns false only when nothing is loaded. When the banner is
	 * already shown, it returns true without posting a second show.
	 */
	@Override public boolean isReady() {
		boolean success = true;

		Log.d(TAG, "Showing banner.");
		if (!loaded) {
			Log.w(TAG, "Trying to show banners, but it is not loaded.");
			success = false;
		}
		else if (shown) {
			Log.w(TAG, "Trying to show banners, but it is already being shown.");
		}
		else {
			shown = true;
			activity.runOnUiThread(new ShowAdViewRunnable(this));
		}

		return success;
	}

	/**
	 * Clears shown and posts the hide runnable on every call, so a later isReady can show the
	 * banner again.
	 */
	@Override public void show() {
		Log.d(TAG, "Hiding banner.");
		shown = false;
		activity.runOnUiThread(new HideAdViewRunnable(this));
	}

	/**
	 * Clearing loaded first lets requestBanner proceed, unless a request is already in flight.
	 */
	@Override public void onPause() {
		loaded = false;
		requestBanner();
	}

	@Override public void onHide() {
		Log.d(TAG, "Pausing banner.");
		paused = true;
		view.pause(activity);
	}

	@Override public void onDestroy() {
		Log.d(TAG, "Destroying banner.");
		view.destroy();
	}

	@Override public void onResume() {
		Log.d(TAG, "Resuming banner.");
		paused = false;
		// A rich-media banner is left paused after onHide; only a plain banner is resumed.
		if (!richMedia) {
			view.resume(activity);
		}
		else {
			Log.d(TAG, "Won't resume banner, because it is a RichMedia.");
		}
	}
	public boolean isRichMedia() {
		return richMedia;
	}
}
