/*
 * Serialises the ad view's state as an MRAID property, using the state's toString() in lower case
 * and in single quotes. The private constructor makes of the only way to build one.
 */
package com.dorvero.android.ads.common.mraid;

import com.dorvero.android.ads.api.VmaxAdView;

/* package */final class StateProperty extends MraidProperty {
	private final VmaxAdView.ViewState state;

	private StateProperty(final VmaxAdView.ViewState viewState) {
		this.state = viewState;
	}

	public static StateProperty of(final VmaxAdView.ViewState viewState) {
		return new StateProperty(viewState);
	}

	@Override
	public final String toJavascriptString() {
		return "state: '" + this.state.toString().toLowerCase() + "'";
	}
}
