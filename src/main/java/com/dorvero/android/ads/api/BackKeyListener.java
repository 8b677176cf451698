/*
 * Dismisses the ad view's placeholder popup on a back-key press, reaching the view through the
 * timeout timer that installed this listener.
 */
package com.dorvero.android.ads.api;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

/* package */final class BackKeyListener implements View.OnKeyListener
{
	
	private AdTimeoutTimer timer;
	
	BackKeyListener(final AdTimeoutTimer adTimeoutTimer)
	{
		timer = adTimeoutTimer;
	}
	
	@Override
	public final boolean onKey(final View v,final  int keyCode, final KeyEvent event)
	{
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			Log.i("vmax", "enable back key of dummy popoup skip");
			timer.adView.dismissDummyPopup();
		}
		// Returning false leaves every key event, including the handled back press, to other
		// handlers.
		return false;
	}
	
}
