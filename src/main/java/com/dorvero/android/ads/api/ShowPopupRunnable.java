/*
 * Shows the ad view's popup centred over the given layout, unless the ad failed to load or the
 * popup is already showing.
 */
package com.dorvero.android.ads.api;

import android.view.Gravity;
import android.widget.RelativeLayout;

/* package */final class ShowPopupRunnable implements Runnable
{
	private VmaxAdView adView;
	private RelativeLayout parentLayout;
	
	/* package */ShowPopupRunnable(final VmaxAdView vmaxAdView,final RelativeLayout relativeLayout)
	{
		adView = vmaxAdView;
		parentLayout = relativeLayout;
	}
	
	@Override
	public final void run()
	{
		if(adView.adState != VmaxAdView.AD_LOAD_FAILED)
		{
			if (!adView.popupWindow.isShowing())
			{
				// The overlay notice is sent even when popups are disabled and nothing is shown.
				// Any error from showAtLocation is swallowed.
				adView.willPresentOverLay();

				if (adView.isPopupEnabled)
				{
					try
					{
						adView.popupWindow.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
					}
					catch (Exception e)
					{
					}
				}
			}
		}
	}
}
