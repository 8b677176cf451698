/*
 * Back-key handler that closes an MRAID ad when its ad button is visible. It tells the ad view
 * about the dismissal only if the ad has not already been dismissed.
 */
package com.dorvero.android.ads.common.mraid;

import android.view.KeyEvent;
import android.view.View;

final class BannerBackKeyListener implements View.OnKeyListener
{
	
	private MraidController controller;
	
	BannerBackKeyListener(MraidController mraidController)
	{
		controller = mraidController;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			if (controller.adButton.getVisibility() == View.VISIBLE)
			{
				if (!controller.isDismissed)
					controller.adView.willDismissOverLay();
				controller.closeAd();
			}
		}
		else
			return false;
		// Every back press is consumed, even when the button is hidden and nothing closes. Other
		// keys and back releases are passed on.
		return true;
	}
	
}
