/*
 * Serialises an MRAID size change. of truncates the floats, so 320.9 by 50.0 gives sizeChange: {
 * width: 320, height: 50 }.
 */
package com.dorvero.android.ads.common.mraid;

final class SizeChangeProperty extends MraidProperty
{
	private final int width;
	private final int height;
	
	private SizeChangeProperty(float newWidth, float newHeight)
	{
		this.width = ((int) newWidth);
		this.height = ((int) newHeight);
	}
	
	public static SizeChangeProperty of(float newWidth, float newHeight)
	{
		return new SizeChangeProperty(newWidth, newHeight);
	}
	
	@Override
	public final String toJavascriptString()
	{
		return "sizeChange: { width: " + this.width + ", height: " + this.height + " }";
	}
}
