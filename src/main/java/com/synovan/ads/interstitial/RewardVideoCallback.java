package com.synovan.ads.interstitial;

import android.content.Context;
import android.util.Log;

import com.dorvero.android.ads.reward.RewardVideoDelegate;

/**
 * Reward-video events are only logged under the "vserv" tag and change no state.
 */
class RewardVideoCallback extends RewardVideoDelegate {
	final VmaxInterstitial outer;

	RewardVideoCallback(VmaxInterstitial outer, Context context) {
		super(context);
		this.outer = outer;
	}

	@Override
	public void onRewardVideoCompleted(long video) {
		Log.i("vserv", "developer onRewardedVideoCompleted: " + video);
	}

	@Override
	public void onRewardVideoInterrupted(String s) {
		Log.i("vserv", "developer onRewardedVideoInterrupted: " + s);
	}

	@Override
	public void onRewardVideoPlaybackError(String s) {
		Log.i("vserv", "developer onRewardVideoPlaybackError: " + s);
	}

	/**
	 * Every popup hook returns true; only the impression-cap and pre-show hooks also log.
	 */
	@Override
	public boolean handleImpressionCapPopup() {
		Log.i("vserv", "developer handleImpressionCapPopup: ");
		return true;
	}

	@Override
	public boolean handleShowPrePopup(String arg0, String arg1) {
		Log.i("vserv", "developer handleShowPrePopup: ");
		return true;
	}

	@Override
	public boolean handleShowPostPopup(String arg0, String arg1) {
		return true;
	}

	@Override
	public boolean handleAdInterruptedPopup(String arg0, String arg1) {
		return true;
	}

	@Override
	public boolean handleNoFillPopup(String arg0, String arg1) {
		return true;
	}	
}
