/*
 * Interstitial slot backed by a Vmax ad view, with the same request, show and close cycle as the
 * AdMarvel base. requestNewAd closes requests and arms a 10 s timer, then CacheAdTask runs after 2
 * s. tryShow checks the network and readiness and posts ShowAdRunnable to the UI thread.
 * onAdClosed posts an orientation reset, starts RequestNewAdTask and clears the ready flag. The ad
 * view, its listener and the ready flag are static, so all instances share them and each
 * constructor replaces the view and listener of the one before. Readiness means adState equals
 * AD_READY.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;
import android.util.Log;

import com.dorvero.android.ads.api.VmaxAdView;
import com.dorvero.android.ads.common.VmaxAdListener;
import com.dorvero.android.ads.reward.RewardVideo;
import com.dorvero.android.ads.reward.RewardVideoDelegate;
import com.dorvero.android.ads.wallet.Wallet;
import com.dorvero.android.ads.wallet.WalletElement;
import com.dorvero.android.ads.wallet.WalletListener;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;
import com.velnevio.util.Logger;

import java.util.Timer;

public abstract class VmaxInterstitial extends ZAdInterstitial {
	protected static final String TAG = "AdVmaxInterstitial";

	/**
	 * Amount of ms. to try cache ad.
	 */
	protected static final long AD_TIMEOUT_MS = 10000;

	/**
	 * Amount of ms. to delay before requesting ad.
	 */
	protected static final long REQUEST_DELAY_MS = 2000;

	/**
	 * Amount of ms. to wait ad to be displayed.
	 */
	protected static final long DISPLAY_TIMEOUT_MS = 3000;
	/**
	 * Static and reassigned by every constructor, so the last instance built owns the only view.
	 */
	static VmaxAdView adView;
	public Wallet wallet;
	/**
	 * Shared by every instance. Only onAdClosed in this class writes it, setting it back to 0, and
	 * isAvailable is true only while it equals AD_READY.
	 */
	static int adState = 0;
	protected static final int AD_READY = 1;
	/**
	 * Per instance even though the ad view is shared. It is closed by beginRequest and reopened by
	 * success, failure or ReadyFlagTimerTask.
	 */
	protected volatile boolean requestAllowed = true;
	public WalletElement walletElement;
	protected Timer requestTimer;
	protected Timer displayTimer;
	protected String siteId;
	protected ZSystemInfo systemInfo;
	protected AsyncPreferences adConfig;
	/**
	 * Static, so a later constructor's initAdListener replaces it for the shared view.
	 */
	private static VmaxAdListener adListener;
	public RewardVideo rewardVideo;
	RewardVideoDelegate rewardDelegate;
	/**
	 * Stays null unless a subclass calls initWalletListener.
	 */
	private WalletListener walletListener;

	/**
	 * activity is assigned before RewardVideoCallback receives it, and initAdListener runs before
	 * setAdListener. Without that order the first instance would pass a null listener to the view.
	 */
	public VmaxInterstitial(Activity activity, AsyncPreferences adConfig, ZSystemInfo systemInfo) {
		this.activity = activity;
		rewardDelegate = new RewardVideoCallback(this, this.activity);
		initAdListener();
		VmaxInterstitial.adView = new VmaxAdView(activity, "",
				VmaxAdView.UX_INTERSTITIAL);
		VmaxInterstitial.adView.setAdListener(adListener);
		// Used here only in the log lines of tryShow; StaticInterstitial.setup assigns the real
		// value.
		this.siteId = "";
		this.systemInfo = systemInfo;
		this.adConfig = adConfig;
	}

	protected void initWalletListener() {
		walletListener = new WalletCallbackListener(this);
	}

	private void cancelRequestTimer() {
		if (requestTimer != null) {
			requestTimer.cancel();
			requestTimer = null;
		}
	}

	private void cancelDisplayTimer() {
		if (displayTimer != null) {
			displayTimer.cancel();
			displayTimer = null;
		}
	}

	/**
	 * Cancels any earlier timer, then runs ReadyFlagTimerTask after AD_TIMEOUT_MS (10 s).
	 */
	private void startRequestTimer() {
		cancelRequestTimer();
		requestTimer = new Timer();
		requestTimer.schedule(new ReadyFlagTimerTask(this), AD_TIMEOUT_MS);
	}

	/**
	 * Replaces any pending display timer with one that runs TimeLimitLogTask after
	 * DISPLAY_TIMEOUT_MS (3 s).
	 */
	final void startDisplayTimer() {
		cancelDisplayTimer();
		displayTimer = new Timer();
		displayTimer.schedule(new TimeLimitLogTask(this), DISPLAY_TIMEOUT_MS);
	}

	@Override
	public boolean isAvailable(int kind) {
		// Same bit-mask test as the AdMarvel base: a query sharing no bit with this.kind returns
		// false before the shared readiness is read.
		return (this.kind & kind) != 0 && isAvailable();
	}

	@Override
	public boolean isAvailable() {
		// Reads only shared static state, so every instance reports the same readiness.
		return VmaxInterstitial.adView != null
				&& VmaxInterstitial.adState == AD_READY;
	}

	@Override
	public boolean show(int kind, boolean isPortrait) {
		// isPortrait is not used.
		if ((this.kind & kind) == 0)
			return false;

		return tryShow();
	}

	@Override
	public boolean showSpecific(String name, boolean isPortrait) {
		return false;
	}

	private void initAdListener() {
		VmaxInterstitial.adListener = new VmaxInterstitialListener(this);
	}

	@Override
	public void requestNewAd() {
		if (!requestAllowed) {
			Logger.warn(TAG, "Tried to request new interstitial ["
					+ name() + "], but it already being requested.");
			return;
		}
		if (isAvailable()) {
			Logger.warn(TAG, "Won't request new interstitial ["
					+ name() + "], because it was loaded already.");
			return;
		}
		// beginRequest runs before scheduling, so repeated calls during the REQUEST_DELAY_MS (2
		// s) delay are rejected.
		beginRequest();
		// CacheAdTask runs on the thread of a new Timer, 2000 ms after the call.
		new Timer().schedule(new CacheAdTask(this), REQUEST_DELAY_MS);
	}

	/**
	 * Returns true once ShowAdRunnable is queued, not once the ad is visible. With network type 0
	 * it returns false without requesting; with no ready ad it starts a request and returns false.
	 */
	protected boolean tryShow() {
		if (this.systemInfo.getNetworkType() == 0)
			return false;

		if (!isAvailable()) {
			this.requestNewAd();
			return false;
		}

		Logger.info(TAG, "Showing banner ["
				+ name() + "]:");
		Logger.info(TAG, "----> partner_id: YOUR_PARTNER_ID");
		Logger.info(TAG, "----> site_id:    " + this.siteId);

		activity.runOnUiThread(new ShowAdRunnable(this));
		return true;
	}

	/**
	 * Goes straight to the close handling, so orientation reset, re-request and the cleared flag
	 * all follow.
	 */
	protected void dismissAd() {
		onAdClosed();
	}

	protected void onAdShown() {
	}

	/**
	 * Clearing adState makes isAvailable false for every instance until a new ad is marked ready.
	 */
	protected void onAdClosed() {
		activity.runOnUiThread(new OrientationResetRunnable(this));
		new RequestNewAdTask(this).start();
		VmaxInterstitial.adState = 0;
	}

	protected void beginRequest() {
		requestAllowed = false;
		startRequestTimer();
		Log.i("vserv", "onInterstitialRequestStarted ");
	}

	/**
	 * Reopens requests and stops ReadyFlagTimerTask, the same as success; only the log line
	 * differs.
	 */
	protected void onRequestFailed() {
		requestAllowed = true;
		cancelRequestTimer();
		Log.i("vserv", "onInterstitialRequestFailed ");
	}

	protected void onRequestSucceeded() {
		requestAllowed = true;
		cancelRequestTimer();
		Log.i("vserv", "onInterstitialRequestSucceeded ");
	}

	/**
	 * Calls nativeInterstitialPressed on the calling thread, unlike the AdMarvel base, which posts
	 * ClickTask to the UI thread.
	 */
	protected void onClicked() {
		this.nativeInterstitialPressed(this.kind);
	}
}
