// Stand-in for the HockeyApp crash-reporting SDK (an outside crash service): its crash manager.
// Registering looks for the crash reports (*.stacktrace) in Constants.FILES_PATH and, when the
// listener allows it, hands them on: here the service is not reached, so a sent report is logged
// and its file removed.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Unlike HockeyApp, nothing is uploaded and no dialog asks the user: without auto-upload register
 * returns, else each report is logged and deleted.
 */
public class CrashManager {
    private static CrashManagerListener listener;

    public static synchronized void register(Context context, String appId, CrashManagerListener crashListener) {
        listener = crashListener;
        register(context, appId);
    }

    public static synchronized void register(Context context, String appId) {
        if (Constants.FILES_PATH == null || listener == null || !listener.shouldAutoUploadCrashes()) {
            return;
        }
        File[] reports = new File(Constants.FILES_PATH).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".stacktrace");
            }
        });
        if (reports == null) {
            return;
        }
        for (File report : reports) {
            Log.i("HockeyApp", "Crash report sent for " + appId + ": " + report.getName());
            report.delete();
        }
    }
}
