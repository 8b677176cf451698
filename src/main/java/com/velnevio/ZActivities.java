/*
 * Runs the engine's popups and screen launches on the UI thread: each public call wraps its
 * arguments in a task and posts it with runOnUiThread. The dialog listeners hold this instance and
 * share the dialogs list with it. shouldChangeText works the other way round: it queues a task on
 * the view's GL thread and blocks on mCondition until that condition opens, then returns
 * textAccepted. makeFullScreen and getSharedPreferences are static helpers that any Activity can
 * use.
 */
package com.velnevio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.ConditionVariable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's popups and screens: each call posts its task on the UI thread, and each answer goes
 * back to the engine on the GL thread. Dialogs are tracked while they are open.
 */
public class ZActivities {

	/**
	 * The screen class that callers can pass to startActivity to show video.
	 */
	public static final Class<?> VIDEO_ACTIVITY = ZVideoActivity.class;

	final ZActivity activity;
	final List<AlertDialog> dialogs = new ArrayList<AlertDialog>();
	final DialogShowListener showListener = new DialogShowListener(this);
	final DialogDismissListener dismissListener = new DialogDismissListener(this);
	/**
	 * Closed before each text check and opened again to release the waiting caller; it must be
	 * non-null before shouldChangeText is called.
	 */
	ConditionVariable mCondition;
	/**
	 * Volatile, so a value written on another thread is seen here once the condition opens.
	 */
	volatile boolean textAccepted;

	public ZActivities(FragmentActivity activity) {
		// The activity must be a ZActivity; any other FragmentActivity fails here with a
		// ClassCastException.
		this.activity = (ZActivity) activity;
	}

	public void showAssert(String message) {
		activity.runOnUiThread(new AssertionPopupTask(this, message));
	}

	public void showOkPopup(String title, String message) {
		activity.runOnUiThread(new OkPopupTask(this, title, message));
	}

	public void showOkCancelPopup(String title, String message, String positiveText, String negativeText) {
		activity.runOnUiThread(new OkCancelPopupTask(this, title, message, positiveText, negativeText));
	}

	public void showTextPopup(String title, String message, String hint, int inputType, String positiveText, String negativeText) {
		activity.runOnUiThread(new TextPopupTask(this, title, message, hint, inputType, positiveText, negativeText));
	}

	public void startActivity(Class<?> activityClass) {
		activity.runOnUiThread(new StartActivityTask(this, activityClass));
	}

	/**
	 * Asks the engine on the GL thread whether replace may take the place of count characters of
	 * text at start, and waits for its answer.
	 */
	boolean shouldChangeText(String text, String replace, int start, int count) {
		// Closing first means the block below waits for an open that comes after this call, not
		// for one left over from an earlier check.
		mCondition.close();
		activity.view.queueEvent(new ShouldChangeTextTask(this, text, replace, start, count));
		// The calling thread waits with no timeout, so it must not be the GL thread that has to
		// run the queued task.
		mCondition.block();
		return textAccepted;
	}

	public SharedPreferences getSharedPreferences(String name, int mode) {
		// Delegates to the static version using this instance's activity.
		return getSharedPreferences(activity, name, mode);
	}

	public static SharedPreferences getSharedPreferences(Activity activity, String name, int mode) {
		return activity.getSharedPreferences(name, mode);
	}

	/**
	 * Hides the system bars of the activity, and hides them again whenever they come back. Returns
	 * the task that hides them, for the activity to run again when it regains focus.
	 */
	@SuppressLint({"InlinedApi", "NewApi"})
	public static Runnable makeFullScreen(Activity activity) {
		int flags = View.SYSTEM_UI_FLAG_FULLSCREEN;
		// The immersive and layout flags are added only from API 19, where sticky immersive mode
		// exists; on older versions only the fullscreen flag is set.
		if (Build.VERSION.SDK_INT >= 19) {
			flags = flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		Runnable task = new ActivityUiFlagsTask(activity, flags);
		// Run once now, so the bars are hidden before the listener has any change to react to.
		task.run();
		activity.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new UiVisibilityRunnableListener(task));
		return task;
	}

	native boolean nativeShouldChangeText(String text, String replace, int start, int count);

	native void systemOKCancelPopupFinished(boolean result);

	native void systemTextPopupFinished(String text);

	native void systemTextPopupCancelled();

	native void systemPopupCanceled();
}
