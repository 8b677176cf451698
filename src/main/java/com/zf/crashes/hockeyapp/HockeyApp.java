package com.zf.crashes.hockeyapp;

import android.app.Activity;
import android.content.Context;

import com.velnevio.ActivityLifecycle;

import net.hockeyapp.android.CrashManagerListener;

public class HockeyApp implements ActivityLifecycle {
	
	private static final String appIdRelease = "";
	private static final String appIdDebug = "";
	
	/**
	 * Fixed at class load. When empty, the constructor and zOnResume make no SDK calls.
	 */
	private static final String appId;
	static {
		
		if ("release".equals("release")) {
			appId = appIdRelease;
		}
		else {
			appId = appIdDebug;	
		}		
	}
		
	public class CrashPolicy extends CrashManagerListener {

		@Override
		public boolean shouldAutoUploadCrashes() {
			return true;
		}
	}
	
	private final Context context;
	
	public HockeyApp(Activity context) {
		this.context = context;
		
		//don't intialize sdk if application id is not available
		if (!appId.isEmpty()) {
			net.hockeyapp.android.CrashManager.register(context, appId, new CrashPolicy());
			net.hockeyapp.android.Constants.loadFromContext(context);			
			// A native method: its library must be loaded before this call, or it throws
			// UnsatisfiedLinkError.
			setUpBreakpad(net.hockeyapp.android.Constants.FILES_PATH);
			DumpReporter.report(context, appId);
		}
	}

	@Override
	public void zOnDestroy() {
		
	}

	@Override
	public void zOnResume() {
		//don't intialize sdk if application id is not available
		if (!appId.isEmpty()) {
			net.hockeyapp.android.CrashManager.register(context, appId);
		}
	}

	@Override
	public void zOnPause() {
		
	}
	
	//installs the native Breakpad crash handler writing dumps to dumpPath
	private native void setUpBreakpad(String dumpPath);
}
