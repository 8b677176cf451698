/*
 * Loads a named drawable into the controller's image view and scales it to the given size plus
 * padding. It then sizes the view to the controller's width and height and centres it.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dorvero.android.ads.util.AdUtils;

final class SetImageRunnable implements Runnable
{
	
	private MraidController controller;
	private int height;
	private String resourceName;
	private int width;
	
	SetImageRunnable(MraidController mraidController, String name, int imageWidth, int imageHeight)
	{
		controller = mraidController;
		resourceName = name;
		width = imageWidth;
		this.height = imageHeight;
	}
	
	@Override
	public final void run()
	{
		// If the lookup fails, the error is logged and the scaling still runs.
		try
		{
			controller.imageView.setImageResource(controller.adView.getContext().getResources().getIdentifier(resourceName, "drawable", controller.adView.getContext().getPackageName()));
		}
		catch (Exception e)
		{
			Log.i("vmax", "res excep : " + e);
			e.printStackTrace();
		}
		// At 600 and wider, padding is added on both sides, so width 600 with paddingX 10 scales
		// to 620. Narrower widths add it once, so 320 becomes 330.
		if (width >= 600)
			controller.imageView = controller.scaleImage(controller.imageView, width + controller.paddingX + controller.paddingX, height + controller.paddingY + controller.paddingY);
		else
			controller.imageView = controller.scaleImage(controller.imageView, width + controller.paddingX, height + controller.paddingY);
		int layoutWidth = AdUtils.toLayoutSize(controller.width);
		int layoutHeight = AdUtils.toLayoutSize(controller.height);
		// The layout takes the controller's size, not the image size.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutWidth, layoutHeight);
		layoutParams.gravity = Gravity.CENTER;
		controller.imageView.setLayoutParams(layoutParams);
	}
}
