/*
 * Reward-video delegate that only logs completion, interruption and playback errors under the
 * "vserv" tag, and answers every popup question with true without showing anything of its own.
 */
package com.synovan.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.dorvero.android.ads.reward.RewardVideoDelegate;

class RewardVideoCallback extends RewardVideoDelegate {
	final VmaxInterstitial outer;

	RewardVideoCallback(VmaxInterstitial outer, Context context) {
		super(context);
		this.outer = outer;
	}

	/**
	 * The reward amount is only logged here; nothing is credited in this method.
	 */
	@Override
	public void onRewardVideoCompleted(long amount) {
		Log.i("vserv", "developer onRewardedVideoCompleted: " + amount);
	}

	@Override
	public void onRewardVideoInterrupted(String message) {
		Log.i("vserv", "developer onRewardedVideoInterrupted: " + message);
	}

	@Override
	public void onRewardVideoPlaybackError(String message) {
		Log.i("vserv", "developer onRewardVideoPlaybackError: " + message);
	}

	/**
	 * Each handle*Popup override returns true; only the impression-cap and pre-popup handlers log
	 * first.
	 */
	@Override
	public boolean handleImpressionCapPopup() {
		Log.i("vserv", "developer handleImpressionCapPopup: ");
		return true;
	}

	@Override
	public boolean handleShowPrePopup(String title, String message) {
		Log.i("vserv", "developer handleShowPrePopup: ");
		return true;
	}

	@Override
	public boolean handleShowPostPopup(String title, String message) {
		return true;
	}

	@Override
	public boolean handleAdInterruptedPopup(String title, String message) {
		return true;
	}

	@Override
	public boolean handleNoFillPopup(String title, String message) {
		return true;
	}	
}
