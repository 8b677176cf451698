/*
 * Serialises MRAID orientation properties into a JavaScript object fragment. For example, (true,
 * "portrait") gives orientationProperties: { allowOrientationChange: true, forceOrientation:
 * 'portrait' }.
 */
package com.dorvero.android.ads.common.mraid;

/* package */final class OrientationProperties extends MraidProperty {

	private final String allowOrientationChange;
	private final String forceOrientation;

	/* package */OrientationProperties(final boolean allowOrientationChange,
			final String forceOrientation) {
		this.forceOrientation = forceOrientation;
		// Stored as text so it is written out as a bare JavaScript boolean.
		this.allowOrientationChange = (allowOrientationChange ? "true" : "false");
	}

	@Override
	public final String toJavascriptString() {
		return "orientationProperties: { " + "allowOrientationChange: "
				+ this.allowOrientationChange + ", forceOrientation: '"
				+ this.forceOrientation + "' }";
	}
}
