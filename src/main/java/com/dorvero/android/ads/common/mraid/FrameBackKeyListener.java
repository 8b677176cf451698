/*
 * Back-key handler that closes an MRAID ad through its close button for frame ads and through its
 * ad button otherwise. It notifies the ad view of the dismissal only when the ad is not already
 * dismissed.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class FrameBackKeyListener implements View.OnKeyListener
{
	
	private MraidController controller;
	
	FrameBackKeyListener(MraidController mraidController)
	{
		controller = mraidController;
	}
	
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event)
	{
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
		{
			if (controller.adView.isFrameAd())
			{
				// Without a close button, a frame ad swallows the back press and stays open.
				if (controller.closeButton == null)
					return true;
				if (controller.closeButton.getVisibility() == View.VISIBLE)
				{
					if (!controller.isDismissed)
						controller.adView.willDismissOverLay();
					controller.closeAd();
				}
			}
			else if (controller.adButton.getVisibility() == View.VISIBLE)
			{
				if (!controller.isDismissed)
					controller.adView.willDismissOverLay();
				controller.closeAd();
			}
		}
		else
		{
			// This is logged for every event that is not a back press, including back releases.
			Log.i("vmax", "dismiss");
			return false;
		}

		return true;
	}
}
