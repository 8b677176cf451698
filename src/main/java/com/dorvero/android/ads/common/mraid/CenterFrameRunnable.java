/*
 * Resizes the controller's WebView to the given width and height, converted by
 * AdUtils.toLayoutSize, and centres it in its FrameLayout parent.
 */
package com.dorvero.android.ads.common.mraid;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.dorvero.android.ads.util.AdUtils;

final class CenterFrameRunnable implements Runnable
{
	
	private MraidController controller;
	private int height;
	private int width;
	
	CenterFrameRunnable(MraidController mraidController, int frameWidth, int frameHeight)
	{
		controller = mraidController;
		width = frameWidth;
		height = frameHeight;
	}
	
	@Override
	public final void run()
	{
		// Uses the size given at construction rather than the controller's.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AdUtils.toLayoutSize(width), AdUtils.toLayoutSize(height));
		// Gravity CENTER keeps a WebView that is smaller than the frame in the middle of it.
		layoutParams.gravity = Gravity.CENTER;
		controller.webView.setLayoutParams(layoutParams);
	}
	
}
