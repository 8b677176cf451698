package com.dorvero.android.ads.common.mraid;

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
		// Uses the size given at construction rather than the controller's; gravity 17 is
		// Gravity.CENTER.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AdUtils.toLayoutSize(width), AdUtils.toLayoutSize(height));
		layoutParams.gravity = 17;
		controller.webView.setLayoutParams(layoutParams);
	}
	
}
