/*
 * Daily-gift interstitial that shows only when asked for by its own name: if no ad is pending it
 * puts up a blocking spinner and requests one, and the success hook then shows it. A failed
 * request or a closed ad hides the spinner, and closing also restores the requested orientation on
 * the UI thread.
 */
package com.synovan.ads.interstitial;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.admarvel.android.ads.AdMarvelUtils;
import com.velnevio.AsyncPreferences;
import com.velnevio.ZSystemInfo;

public class DailyGiftInterstitial extends AdMarvelInterstitial {
	protected static String loadingMessage = "Loading...";
	protected ProgressDialog progressDialog = null;
	
	public DailyGiftInterstitial(Activity activity, AsyncPreferences preferences, ZSystemInfo systemInfo) {
		super(activity, preferences, systemInfo);
	}
	
	@Override
	public void setup() {
		// The DAILYGIFT kind (4) is the value CycleSwitchInterstitial.requestNewAd(int) matches
		// on.
		kind = DAILYGIFT;
		if (AdMarvelUtils.isTabletDevice(activity)) {
			siteId = "";
		} else {
			siteId = "";
		}
	}
	
	@Override
	public String name() {
		return "admarvel_dailygift";
	}
	
	@Override
	public boolean show(int kind, boolean isPortrait) {
		return false;
	}
	
	@Override
	public boolean showSpecific(String adName, boolean isPortrait) {
		if (!this.name().equalsIgnoreCase(adName)) {
			return false;
		}
		
		if (pendingAd == null) {
			showProgressDialog();
			requestNewAd();
			// Reports success while the ad is still loading, so a caller scanning a list of names
			// stops here and shows no other ad.
			return true;
		}
		
		return showAd();
	}
	
	@Override
	public void onRequestFailed() {
		super.onRequestFailed();
		hideProgressDialog();
	}
	
	@Override
	protected void onRequestSucceeded() {
		// Calls showSpecific again under its own name only while its spinner is up, so a request that
		// the user started is shown right away and a preloaded gift waits for the user.
		if (progressDialog != null) {
			showSpecific(name(), false);
		}
	}
	
	@Override
	protected void onAdClosed() {
		hideProgressDialog();
		activity.runOnUiThread(
				new RestoreOrientationRunnable(this)
				);
	}
	
	protected void showProgressDialog() {
		activity.runOnUiThread(
				new ShowProgressRunnable(this)
				);
	}
	
	protected void hideProgressDialog() {
		activity.runOnUiThread(
				new HideProgressRunnable(this)
				);
	}
	
	/**
	 * Not cancelable, so the back key cannot close the spinner; it stays up until code hides it.
	 */
	protected static ProgressDialog createProgressDialog(Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		
		return progressDialog;
	}
}
