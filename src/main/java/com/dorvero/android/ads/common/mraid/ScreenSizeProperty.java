/*
 * Serialises the screen size as an MRAID property. The floats are truncated, so 360.7 by 640.2
 * gives screenSize: { width: 360, height: 640 }.
 */
package com.dorvero.android.ads.common.mraid;

/* package */final class ScreenSizeProperty extends MraidProperty {

	private final int height;
	private final int width;

	/* package */ScreenSizeProperty(float screenWidth, float screenHeight) {
		this.width = ((int) screenWidth);
		this.height = ((int) screenHeight);
	}

	@Override
	public final String toJavascriptString() {
		return "screenSize: { width: " + this.width + ", height: "
				+ this.height + " }";
	}
}
