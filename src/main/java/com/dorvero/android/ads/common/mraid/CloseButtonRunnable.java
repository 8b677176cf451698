/*
 * Chooses the close-button drawable from the ad width and from which frame images the ad view
 * reports. It then anchors the button top-right at wrap-content size and attaches it to the
 * controller's WebView.
 */
package com.dorvero.android.ads.common.mraid;

import android.webkit.WebView;
import android.widget.FrameLayout;

/* package */final class CloseButtonRunnable implements Runnable
{
	private MraidController controller;
	private int width;
	
	/* package */CloseButtonRunnable(MraidController mraidController, int adWidth)
	{
		controller = mraidController;
		width = adWidth;
	}
	
	@Override
	public final void run()
	{
		// Widths of 600 and above use the full frame image when it is present, and smaller widths
		// use the small frame. Both fall back to vmax_close_advertisement, so a width of 320 with
		// no small frame gets that image.
		if (width >= 600)
		{
			if (controller.adView.isCloseFramePresent)
			{
				// Drawables are looked up by name at run time, and getIdentifier returns 0 when no
				// drawable has that name.
				controller.closeButton.setImageResource(controller.adView.getContext().getResources().getIdentifier("vmax_close_frame", "drawable", controller.adView.getContext().getPackageName()));
			}
			else
			{
				controller.closeButton.setImageResource(controller.adView.getContext().getResources().getIdentifier("vmax_close_advertisement", "drawable", controller.adView.getContext().getPackageName()));
			}
		}
		else
		{
			if (controller.adView.isCloseSmallFramePresent)
			{
				controller.closeButton.setImageResource(controller.adView.getContext().getResources().getIdentifier("vmax_close_small_frame", "drawable", controller.adView.getContext().getPackageName()));
			}
			else
				controller.closeButton.setImageResource(controller.adView.getContext().getResources().getIdentifier("vmax_close_advertisement", "drawable", controller.adView.getContext().getPackageName()));
		}
		// Gravity 53 is TOP|RIGHT, so the button sits in the top-right corner.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = 53;
		controller.closeButton.setLayoutParams(layoutParams);
		// webView is cast to WebView, so it has to be one at this point.
		controller.attachCloseButton((WebView) controller.webView);
	}
}
