// Stand-in for the HockeyApp crash-reporting SDK (an outside crash service): its crash manager,
// under the obfuscated name HockeyApp calls. Registering looks for the crash reports (*.stacktrace)
// in a_2.a and, when the listener allows it, hands them on: here the service is not reached, so a
// sent report is logged and its file removed.
package net.hockeyapp.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;

public class b_2 {
    private static i listener;

    public static synchronized void a(Context context, String appId, i crashListener) {
        listener = crashListener;
        a(context, appId);
    }

    public static synchronized void a(Context context, String appId) {
        if (a_2.a == null || listener == null || !listener.a()) {
            return;
        }
        File[] reports = new File(a_2.a).listFiles(new FilenameFilter() {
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
