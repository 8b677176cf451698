/*
 * Connects the engine to one AdMarvel native offer. requestNativeAd, registerNativeView and
 * unregisterNativeView only post a runnable and return at once. The SDK answers through the single
 * NativeAdListener made in the constructor, which hands each result to the GLSurfaceView's queue
 * as OfferFetchedRunnable or OfferMissingRunnable, so the SDK callback itself does no engine work.
 * The placeholder layout is built once, with a fixed pixel size, and is reused for every offer.
 */
package com.zf.ads.admarvel;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.nativeads.AdMarvelNativeAd;
import com.velnevio.AsyncPreferences;
import com.velnevio.util.Logger;

/**
 * The native offer that the engine shows (registered as "admarvel"). The engine draws the offer; a
 * fetched AdMarvel native ad takes its clicks through a transparent placeholder view laid over the
 * layout's bottom right corner. The public calls run on the UI thread, and the outcome of a request
 * reaches the engine on the GL thread.
 */
public class AdMarvelNativeBanner {
	static final String TAG = "AdMarvelNativeBanner";
	/** Side of the placeholder view, in dp. */
	private static final int DUMMY_LAYOUT_SIZE_DP = 100;

	final GLSurfaceView m_view;
	final Activity m_activity;
	final RelativeLayout m_parentLayout;
	final String partnerId;
	final String siteId;
	final boolean m_debug;
	final NativeAdListener m_adListener;
	final LinearLayout m_dummyLayout;
	final int m_dummyLayoutWidth;
	final int m_dummyLayoutHeight;
	AdMarvelNativeAd m_nativeAd;

	/**
	 * Targeting comes from AdMarvelBannerController.getTargetParams, so the controller is created
	 * first; prefs are not read here.
	 */
	public AdMarvelNativeBanner(GLSurfaceView view, Activity activity, RelativeLayout layout, AsyncPreferences prefs,
								String partnerId, String siteId, boolean debug) {
		m_view = view;
		m_activity = activity;
		m_parentLayout = layout;
		this.partnerId = partnerId;
		this.siteId = siteId;
		m_debug = debug;
		// One listener, made once, serves every request; it reaches the banner's fields through
		// outer.
		m_adListener = new NativeAdListener(this);
		m_dummyLayout = new LinearLayout(activity);
		// The dp size becomes pixels through the screen density and is truncated: density 1.5
		// gives 150, and density 2.625 gives 262.
		m_dummyLayoutWidth = (int) (DUMMY_LAYOUT_SIZE_DP * activity.getResources().getDisplayMetrics().density);
		// Height always equals width, so the placeholder is square.
		m_dummyLayoutHeight = m_dummyLayoutWidth;
	}

	public void requestNativeAd() {
		// Returns at once; the request runs later on the UI thread, so this may be called from any
		// thread.
		m_activity.runOnUiThread(new NativeAdRequestRunnable(this));
	}

	public void registerNativeView() {
		m_activity.runOnUiThread(new RegisterNativeViewRunnable(this));
	}

	public void unregisterNativeView() {
		m_activity.runOnUiThread(new UnregisterNativeViewRunnable(this));
	}

	public native void nativeAdMarvelOfferFetched();
	public native void nativeAdMarvelOfferMissing();

	/**
	 * The listener of every native ad this banner requests.
	 */
	static class NativeAdListener implements AdMarvelNativeAd.AdMarvelNativeAdListener {
		final AdMarvelNativeBanner outer;

		NativeAdListener(AdMarvelNativeBanner outer) {
			this.outer = outer;
		}

		@Override
		public void onReceiveNativeAd(AdMarvelNativeAd ad) {
			// queueEvent moves the result onto the GL thread before the engine hears that the
			// offer was fetched.
			outer.m_view.queueEvent(new OfferFetchedRunnable(outer));
		}

		@Override
		public void onFailedToReceiveNativeAd(int errorCode, AdMarvelUtils.ErrorReason errorReason, AdMarvelNativeAd ad) {
			// The error code and reason are logged only when m_debug is set; in both cases the
			// engine is told the offer is missing.
			if (outer.m_debug) {
				Logger.debug(TAG, "No offer: " + errorCode + " " + errorReason);
			}
			outer.m_view.queueEvent(new OfferMissingRunnable(this));
		}
	}

	/**
	 * NativeAdRequestListener and OfferMissingHandler are other forms of the listener, which
	 * RequestOfferMissingRunnable and OuterOfferMissingRunnable take; NativeAdListener does their
	 * work and nothing creates them.
	 */
	static class NativeAdRequestListener {
		final AdMarvelNativeBanner outer;

		NativeAdRequestListener(AdMarvelNativeBanner outer) {
			this.outer = outer;
		}
	}

	static class OfferMissingHandler {
		final AdMarvelNativeBanner banner;

		OfferMissingHandler(AdMarvelNativeBanner banner) {
			this.banner = banner;
		}
	}
}
