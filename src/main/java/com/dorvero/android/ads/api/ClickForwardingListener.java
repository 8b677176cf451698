/*
 * Mediation callback sink that acts only on clicks: onAdClicked tells the ad view's listener that
 * the user interacted with the ad, and every other callback is ignored.
 */
package com.dorvero.android.ads.api;

import android.view.View;

import com.dorvero.android.ads.mediation.partners.VmaxCustomAdListener;

/* package */final class ClickForwardingListener implements VmaxCustomAdListener
{
	private VmaxAdView adView;

	/* package */ClickForwardingListener(final VmaxAdView vmaxAdView)
	{
		adView = vmaxAdView;
	}

	@Override
	public void onAdLoaded()
	{
	}

	@Override
	public final void onAdFailed(final int errorcode)
	{

	}

	@Override
	public final void onAdClicked()
	{
		// With no listener set, the click is dropped.
		if (adView.adListener != null)
			adView.adListener.didInteractWithAd(adView);
	}

	@Override
	public final void onAdDismissed()
	{
	}

	@Override
	public final void onLeaveApplication()
	{
	}

	@Override
	public void onAdLoaded(final View loadedView)
	{
	}

	@Override
	public void onVideoComplete()
	{
	}

	@Override
	public void onAdShown()
	{
	}

}
