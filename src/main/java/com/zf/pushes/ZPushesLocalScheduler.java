/*
 * Keeps the FragmentActivity it was built with, open to subclasses; the class has no behavior of
 * its own.
 */
package com.zf.pushes;

import android.support.v4.app.FragmentActivity;

/**
 * The engine's local-notification scheduler, registered under ZView.PUSH_LOCAL_SCHEDULER.
 */
public class ZPushesLocalScheduler {

	protected final FragmentActivity activity;

	public ZPushesLocalScheduler(FragmentActivity activity) {
		this.activity = activity;
	}
}
