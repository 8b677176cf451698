/*
 * Shows the controller's popup over its parent view, centred and shifted by the x and y offsets
 * after AdUtils.toScreenOffset converts them.
 */
package com.dorvero.android.ads.common.mraid;

import android.view.Gravity;

import com.dorvero.android.ads.util.AdUtils;

/* package */final class ShowPopupAtLocationRunnable implements Runnable
{
	private MraidController controller;
	private int x;
	private int y;
	
	/* package */ShowPopupAtLocationRunnable(MraidController mraidController,int offsetX, int offsetY)
	{
		controller = mraidController;
		x = offsetX;
		y = offsetY;
	}
	
	@Override
	public final void run()
	{
		controller.popupWindow.showAtLocation(controller.parentView, Gravity.CENTER, AdUtils.toScreenOffset(x), AdUtils.toScreenOffset(y));
	}
}
