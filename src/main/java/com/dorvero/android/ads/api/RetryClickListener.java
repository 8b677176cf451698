/*
 * Dialog button handler that retries the ad request in the view's current mode: loadAd in
 * load-and-show mode, and cacheAd otherwise.
 */
package com.dorvero.android.ads.api;

import android.content.DialogInterface;

/* package */final class RetryClickListener implements DialogInterface.OnClickListener
{
	private VmaxAdView adView;

	/* package */RetryClickListener(final VmaxAdView vmaxadView)
	{
		adView = vmaxadView;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which)
	{
		if (adView.isLoadAndShow)
			adView.loadAd();
		else
			adView.cacheAd();
	}
}
