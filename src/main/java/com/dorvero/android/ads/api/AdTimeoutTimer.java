/*
 * Counts down a deadline for fetching an ad and logs on each tick. When time runs out and no ad
 * has arrived, it shows the ad view's close frame and lets the back key dismiss the placeholder
 * popup.
 */
package com.dorvero.android.ads.api;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

/* package */final class AdTimeoutTimer extends CountDownTimer
{
	/* package */final VmaxAdView adView;
	
	AdTimeoutTimer(final VmaxAdView vmaxAdView,final long millisInFuture, final long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		adView = vmaxAdView;
	}
	
	@Override
	public void onFinish()
	{
		Log.i("vmax", "Ad Time out ");
		// If an ad has already arrived, the close frame stays hidden and no back-key listener is
		// installed.
		if(!adView.isAdReceived)
		{
			adView.closeFrame.setVisibility(View.VISIBLE);
			
			if(adView.popupWindow != null)
			{
				Log.i("vmax", "enable back key of dummy popoup");
				adView.popupWindow.getContentView().setOnKeyListener(new BackKeyListener(this));
			}
		}
	}
	
	@Override
	public void onTick(long millisUntilFinished)
	{
		Log.i("vmax", "Ad Fetching...");
	}
}
