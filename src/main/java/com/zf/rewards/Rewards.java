/*
 * Base for a rewards and interstitial integration tied to one activity and view. The event calls
 * only log their id and value. The lifecycle hooks and showInterstitial do nothing. The protected
 * native methods are the calls through which native code is reached. The Application is held in a
 * static field set by onApplicationCreate and shared by every instance.
 */
package com.zf.rewards;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.velnevio.ActivityLifecycle;
import com.velnevio.ZView;
import com.velnevio.util.Logger;

public class Rewards implements ActivityLifecycle {
	static final String TAG = "REWARDS"; 
	protected static Application app = null;
	protected FragmentActivity activity;
	protected ZView view;
	
	public static void onApplicationCreate(Application application) {
		app = application;
	}
	
	public Rewards(FragmentActivity mainActivity, ZView mainView) {
		activity = mainActivity;
		view = mainView;
	}
	
	/**
	 * Read by canShowInterstitial. Nothing in this class sets it, so it stays false unless a
	 * subclass changes it.
	 */
	protected boolean readyToShow = false;
	
	@Override
	public void zOnResume() {
	}
	@Override
	public void zOnPause() {
	}
	@Override
	public void zOnDestroy() {
	}
	public void event(String id, boolean showController) {
		Logger.info(TAG, "EVENT " + id);
	}
	public void eventWithValue(String id, int value, boolean showController) {
		Logger.info(TAG, "EVENT " + id + " VALUE " + value);
	}
	public void showInterstitial() {
	}
	public boolean canShowInterstitial() {
		return readyToShow;
	}
	protected native void nativeRewardsOnShowInterstitial();
	protected native void nativeRewardsOnHideInterstitial();
	protected native void nativeRewardsEventFinished(String id, boolean result);
	protected native void nativeRewardsEventFailed(String id);
	protected native void nativeRewardsStartChallenge(String id, int value, int playerValue, int time);
	protected native void nativeRewardsOnContent(String id, int count);
}
