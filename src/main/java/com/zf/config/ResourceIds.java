/*
 * Exposes an instance of the app package's generated R.drawable class through a static field.
 */
package com.zf.config;

import com.nazara.ctrm.free.google.R;

/**
 * The app's generated resource ids, for code that is built apart from the app's package.
 */
public final class ResourceIds {

	public static final R.drawable drawables = new R.drawable();

	private ResourceIds() {
	}
}
