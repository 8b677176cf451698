/*
 * Receives a mediation partner's callbacks and drives the ad view from them. A load that hands
 * over a view either shows it at once in load-and-show mode, or caches it and marks the view's
 * state as cached. A failure tries the server's fallback data first, then a stored backup ad, and
 * finally reports that no ad is available. Clicks, dismissals, leaving the app and video
 * completion are passed on to the view.
 */
package com.dorvero.android.ads.api;

import android.view.View;

import com.dorvero.android.ads.mediation.partners.VmaxCustomAdListener;

/* package */final class MediationAdListener implements VmaxCustomAdListener
{

	private VmaxAdView adView;
	private String adNetworkName = "";

	MediationAdListener(final VmaxAdView vmaxAdView, final String adNetworkName)
	{
		adView = vmaxAdView;
		this.adNetworkName = adNetworkName;
	}

	@Override
	public void onAdLoaded()
	{
		// A network that loads without handing over a view is cached, as a view-less Flurry load is.
		adView.cachedMediationView = null;
		adView.adState = VmaxAdView.AD_CACHE_MEDIATION;
		if (adView.adListener != null)
		{
			adView.adListener.adViewDidCacheAd(adView);
		}
	}

	@Override
	public final void onAdFailed(final int errorcode)
	{
		// With no fallback data, or once isBackFill is set, the fallback is skipped and only the
		// backup ad or a failure report remains.
		if (adView.getAdSettings().getFallbackData() == null || adView.isBackFill)
		{
			// A backup ad counts only when its adCode is non-null and non-empty.
			if (adView.backupAd != null && adView.backupAd.adCode != null && !(adView.backupAd.adCode.equals("")))
			{
				if (adView.mediationAd != null)
				{
					adView.mediationAd.destroyView();

				}
				adView.setMediationAdView(null);
				adView.showAdFromBackup();
			}
			else
			{
				adView.setRequestCompleted(true);
				adView.adState = VmaxAdView.AD_LOAD_FAILED;
				adView.didFailedToLoadAd("No ad in inventory");
			}
		}
		else
		{
			if (adView.mediationAd != null)
			{
				adView.mediationAd.destroyView();
			}
			adView.setMediationAdView(null);
			adView.loadFallbackAd();
		}
	}

	@Override
	public final void onAdClicked()
	{
		if (adView.adListener != null)
			adView.adListener.didInteractWithAd(adView);

	}

	@Override
	public final void onAdDismissed()
	{
		adView.mediationAd.destroyView();
		adView.willDismissOverLay();
	}

	@Override
	public final void onLeaveApplication()
	{
		adView.willLeaveApp();
	}

	@Override
	public void onAdLoaded(final View loadedView)
	{
		// A successful load restarts the refresh timer. It first applies the settings' refresh
		// rate when no rate has been set yet and that rate is above zero.
		if (adView.refreshTimer != null)
		{
			if (!adView.isRefreshRateSet)
			{
				if (adView.getAdSettings().getRefreshRate() > 0)
				{
					adView.setRefreshRate(adView.getAdSettings().getRefreshRate());
				}
			}
			adView.refreshTimer.restart();
		}
		// Clearing the backup here means a later failure finds no backup adCode.
		if (adView.backupAd != null && adView.backupAd.adCode != null)
		{
			adView.backupAd.adCode = null;
			adView.backupAd.adHeaders = null;
			adView.backupAd.adUrl = null;
		}

		if (loadedView != null)
		{
			if (adView.isLoadAndShow)
			{
				adView.setRequestCompleted(true);
				adView.notifyAdReady();
				// Old children are removed before the new ad is added, so only one ad view is
				// shown.
				adView.removeAllViews();
				adView.prepareAdContainer();
				adView.addView(loadedView);
			}
			else
			{
				adView.cachedMediationView = loadedView;
				adView.adState = VmaxAdView.AD_CACHE_MEDIATION;

				if (adView.adListener != null)
				{
					adView.adListener.adViewDidCacheAd(adView);
				}
				if (adView.showAfterCache)
				{
					// showAfterCache is reset before showAd, so the deferred show is requested
					// once.
					adView.setShowAfterCache(false);
					adView.showAd();
				}
			}
		}
		else
		{
			// Flurry banners report a load without handing over a view
			if (adNetworkName != null && (adNetworkName.indexOf("FlurryBanner") != -1))
			{
				if (adView.isLoadAndShow)
				{
					adView.setRequestCompleted(true);
					adView.notifyAdReady();
					adView.prepareAdContainer();
				}
				else
				{
					adView.cachedMediationView = null;
					adView.adState = VmaxAdView.AD_CACHE_MEDIATION;

					if (adView.adListener != null)
					{
						adView.adListener.adViewDidCacheAd(adView);
					}
					if (adView.showAfterCache)
					{
						adView.setShowAfterCache(false);
						adView.showAd();
					}
				}
			}
		}
	}

	@Override
	public void onVideoComplete()
	{
		adView.onVideoCompleted();
	}

	@Override
	public void onAdShown()
	{
	}
}
