/*
 * Back-key handler that closes an MRAID ad when its close button exists and is visible. It
 * notifies the ad view of the dismissal only if the ad has not already been dismissed.
 */
package com.dorvero.android.ads.common.mraid;

import android.view.KeyEvent;
import android.view.View;

final class CloseBackKeyListener implements View.OnKeyListener
{
	
	private MraidController controller;
	
	CloseBackKeyListener(MraidController mraidController)
	{
		controller = mraidController;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			if (controller.closeButton != null && controller.closeButton.getVisibility() == View.VISIBLE)
			{
				if (!controller.isDismissed)
					controller.adView.willDismissOverLay();
				controller.closeAd();
			}
		}
		else
			return false;
		// Back presses are consumed even when the button is missing or hidden, and all other
		// events are passed on.
		return true;
	}
}
