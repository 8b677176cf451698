/*
 * Runs as a single static pass. It lists the dump files in the crash library's files path and
 * writes a short text report beside each one. A dump is deleted once its report is closed, and
 * only after all dumps are handled does it register with CrashManager, so the new reports are
 * already on disk.
 */
package com.zf.crashes.hockeyapp;

import android.content.Context;
import android.content.pm.PackageManager;

import com.velnevio.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Turns the native crash dumps that Breakpad left in the crash folder into crash reports, each
 * dump removed once its report is written, then hands them to the crash service.
 */
final class DumpReporter {

	private static final String TAG = "DumpReporter";

	private DumpReporter() {
	}

	static void report(Context context, String appId) {
		// Until the crash library has set its files path there is nothing to scan, and
		// CrashManager is not registered either.
		if (net.hockeyapp.android.Constants.FILES_PATH == null) {
			return;
		}
		File[] dumps = new File(net.hockeyapp.android.Constants.FILES_PATH).listFiles(new DumpFileFilter());
		if (dumps == null || dumps.length == 0) {
			return;
		}
		// Stays empty when the package info cannot be read; the reports are still written.
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.error(TAG, "No package info", e);
		}
		for (File dump : dumps) {
			String name = dump.getName();
			// The last four characters, the length of ".dmp", are replaced: "abc.dmp" gives
			// "abc.stacktrace" in the same folder.
			File report = new File(dump.getParentFile(), name.substring(0, name.length() - ".dmp".length()) + ".stacktrace");
			try {
				FileWriter writer = new FileWriter(report);
				try {
					writer.write("Package: " + context.getPackageName() + "\n");
					writer.write("Version: " + version + "\n");
					writer.write("\nNative crash: " + dump.getAbsolutePath() + "\n");
				} finally {
					writer.close();
				}
				// Reached only when writing and closing succeeded, so a failed report keeps its
				// dump for the next run.
				dump.delete();
			} catch (IOException e) {
				Logger.error(TAG, "Cannot write the report of " + name, e);
			}
		}
		net.hockeyapp.android.CrashManager.register(context, appId);
	}
}
