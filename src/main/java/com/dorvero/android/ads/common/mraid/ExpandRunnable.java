/*
 * Sends the controller an MRAID size-change event with the stored width and height truncated to
 * whole numbers, and logs the same values.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;

final class ExpandRunnable implements Runnable
{
	private MraidController controller;
	private float width;
	private float height;
	
	ExpandRunnable(final MraidController mraidController,float expandWidth, float expandHeight)
	{
		controller = mraidController;
		width = expandWidth;
		height = expandHeight;
	}
	
	@Override
	public final void run()
	{
		controller.fireChangeEvent(SizeChangeProperty.of(width, height));
		// The property is built a second time only for this log line.
		Log.d("kitkat", "expand in 500ms " + SizeChangeProperty.of(width, height).toString());
	}
}
