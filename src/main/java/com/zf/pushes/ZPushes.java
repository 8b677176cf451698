/*
 * Holds two static fields that the engine reads; the lifecycle hooks do nothing.
 */
package com.zf.pushes;

import com.velnevio.ActivityLifecycle;

/**
 * The push that launched or re-entered the activity, kept for the engine: ZActivity sets both
 * fields from each intent.
 */
public class ZPushes implements ActivityLifecycle {

	/**
	 * pushType stores ordinals, so None is 0 and Local is 1; reordering the constants changes the
	 * values.
	 */
	public enum PushType {
		None,
		Local
	}

	/** The ordinal of the push's PushType. */
	public static int pushType = PushType.None.ordinal();

	/** The request code of the notification behind the push, or 0. */
	public static int pushId = 0;

	@Override
	public void zOnResume() {
	}

	@Override
	public void zOnPause() {
	}

	@Override
	public void zOnDestroy() {
	}
}
