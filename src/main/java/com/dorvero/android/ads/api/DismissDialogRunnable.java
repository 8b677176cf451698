/*
 * When run, dismisses the ad view's popup window, but only while popups are enabled for that view.
 */
package com.dorvero.android.ads.api;

/* package */final class DismissDialogRunnable implements Runnable
{
	private VmaxAdView adView;
	
	/* package */DismissDialogRunnable(final VmaxAdView vmaxAdView)
	{
		adView = vmaxAdView;
	}
	
	@Override
	public final void run()
	{
		if (adView.isPopupEnabled)
		{
			adView.popupWindow.dismiss();
		}
	}
}
