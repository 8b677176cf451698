/*
 * Writes the ad view's markup to an ad.html asset in runTask. In onTaskDone it points the view's
 * WebView at that file and reports the HTML as loaded.
 */
package com.dorvero.android.ads.api;

import com.dorvero.android.ads.util.AdAssetWriter;
import com.dorvero.android.ads.util.AdAssets;
import com.dorvero.android.ads.util.BackgroundTask;

/* package */final class HtmlLoadTask extends BackgroundTask
{

	private VmaxAdView adView;

	/* package */HtmlLoadTask(final VmaxAdView vmaxAdView)
	{
		adView = vmaxAdView;
	}

	@Override
	protected final Object runTask(final Object obj[])
	{
		// adMarkup is cast to String, so it has to hold a String or null.
		return AdAssetWriter.writeAsset((String) adView.adMarkup, "ad.html", adView.getContext());

	}

	@Override
	protected final void onTaskDone(final Object obj)
	{
		AdAssets mAdAsset = (AdAssets) obj;
		// If writing failed or the WebView is gone, no page is loaded and onAdHtmlLoaded is not
		// called.
		if (mAdAsset != null)
		{
			if (adView.webView != null)
			{
				adView.webView.loadUrl("file://" + mAdAsset.getFilePath("ad.html"));
				adView.onAdHtmlLoaded();
			}
		}
	}
}
