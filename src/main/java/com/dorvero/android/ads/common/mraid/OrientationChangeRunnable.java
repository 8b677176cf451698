/*
 * Sends an MRAID size-change event with the new width and height, truncated to integers, through
 * the controller held by the orientation receiver, then logs the size.
 */
package com.dorvero.android.ads.common.mraid;

import android.util.Log;

/* package */final class OrientationChangeRunnable implements Runnable {
	private MraidController.OrientationReceiver owner;
	private float width;
	private float height;

	/* package */OrientationChangeRunnable(
			final MraidController.OrientationReceiver orientationReceiver,
			final float width, final float height) {
		owner = orientationReceiver;
		this.width = width;
		this.height = height;
	}

	@Override
	public final void run() {
		owner.controller.fireChangeEvent(SizeChangeProperty.of(width, height));
		Log.d("kitkat", "onreceive onrientation change"
				+ " wifth :" + width + "  height :" + height);
	}
}
