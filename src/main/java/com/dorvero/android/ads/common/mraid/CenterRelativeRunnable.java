/*
 * Sizes the controller's relative layout to the controller's width and height, converted by
 * AdUtils.toLayoutSize, and centres it in its RelativeLayout parent. The size is read when the
 * runnable runs, not when it is built, so changes made to the controller in between are picked up.
 */
package com.dorvero.android.ads.common.mraid;

import android.widget.RelativeLayout;

import com.dorvero.android.ads.util.AdUtils;

/* package */final class CenterRelativeRunnable implements Runnable
{
	private MraidController controller;
	
	/* package */CenterRelativeRunnable(MraidController mraidController)
	{
		controller = mraidController;
	}
	
	@Override
	public final void run()
	{
		int layoutWidth = AdUtils.toLayoutSize(controller.width);
		int layoutHeight = AdUtils.toLayoutSize(controller.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		// The size comes from the controller, not from constructor arguments.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		controller.relativeLayout.setLayoutParams(layoutParams);
	}
}
