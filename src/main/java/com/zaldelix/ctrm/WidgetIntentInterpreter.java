/*
 * Turns an incoming intent into a code by reading its integer requestCode extra, using -1 when the
 * extra is absent, and passing it to a native lookup.
 */
package com.zaldelix.ctrm;

import android.content.Intent;

import com.velnevio.IntentInterpreter;

import java.util.HashMap;
import java.util.Map;

public class WidgetIntentInterpreter extends IntentInterpreter {

	@Override
	public int interpret(Intent intent) {
		final int requestCode = intent.getIntExtra("requestCode", -1);
		return getCodeForNotification(requestCode);
	}
	
	public native int getCodeForNotification(int requestCode);
	
	private static final Map<Integer, String> notificationCodes = new HashMap<Integer, String>();

}
