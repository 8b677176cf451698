/*
 * Serialises viewability as a bare JavaScript boolean, giving viewable: true or viewable: false.
 */
package com.dorvero.android.ads.common.mraid;

/* package */final class ViewableProperty extends MraidProperty {

	private final boolean viewable;

	/* package */ViewableProperty(boolean viewable) {
		this.viewable = viewable;
	}

	@Override
	public final String toJavascriptString() {
		String str = this.viewable ? "true" : "false";
		return "viewable: " + str;
	}

}
