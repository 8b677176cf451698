/*
 * Dialog button handler that reports a connection failure to the ad view's connection listener, if
 * one is set, and then ends the app's process.
 */
package com.dorvero.android.ads.api;

import android.content.DialogInterface;

/* package */final class ExitClickListener implements DialogInterface.OnClickListener
{
	private VmaxAdView adView;
	
	/* package */ExitClickListener(final VmaxAdView vmaxAdView)
	{
		adView = vmaxAdView;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,final int which)
	{
		
		if (adView.connectionListener != null)
			adView.connectionListener.onConnectionFailure();
		// System.exit does not return, so the listener has to be notified before this call.
		System.exit(0);
	}
}
