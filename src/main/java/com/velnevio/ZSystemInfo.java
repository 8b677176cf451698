/*
 * Answers the engine's questions about the device and app: package and version, language, network
 * state, installed packages, and a device id. Each answer except the id is computed on the call.
 * The id goes through a lifecycle step: zOnResume posts a SystemInfoTask to the UI thread, and
 * CollectInfoTask reads the id on a worker thread and stores it in a volatile field. Callers on
 * other threads can therefore read it without locking.
 */
package com.velnevio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;

import com.velnevio.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device and app facts for the engine and the ad and analytics services. The device id is
 * collected off the UI thread each time the activity resumes.
 */
public class ZSystemInfo implements ActivityLifecycle {
    private static final String TAG = "ZSystemInfo";

    protected Activity activity;
    /**
     * Volatile, because it is written on the UI thread in onPostExecute and read from other
     * threads.
     */
    private volatile String advertisingId;

    public ZSystemInfo(Activity activity) {
        this.activity = activity;
    }

    public String getPackageName() {
        return activity.getPackageName();
    }

    public String getAppVersion() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "No package info", e);
            // An empty string, never null, when the package manager has no entry for this package.
            return "";
        }
    }

    /**
     * The two-letter language code of the default locale; Brazilian Portuguese is "br" and Hebrew
     * is "he".
     */
    public static String getLocaleStatic() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Java still reports Hebrew with the legacy code "iw", so it is mapped back to "he".
        if ("iw".equals(language)) {
            return "he";
        }
        // Only Portuguese from Brazil becomes "br"; for example pt_BR gives "br", while pt_PT or
        // plain pt gives "pt".
        if ("pt".equals(language) && "BR".equals(locale.getCountry())) {
            return "br";
        }
        return language;
    }

    /**
     * 0 when offline, 1 on Wi-Fi, 2 on any other connection.
     */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no active network, so the method
        // returns 0 and does not throw.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network can be listed but not yet connected, for example while it is still connecting;
        // that case also counts as offline.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    /**
     * The id collected by the last CollectInfoTask, or null before it has run.
     */
    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * The package names of the installed apps; with filters, only those that contain one of them.
     */
    public String[] getInstalledApps(String[] filters) {
        List<String> names = new ArrayList<String>();
        for (ApplicationInfo app : activity.getPackageManager().getInstalledApplications(0)) {
            // A null filters array keeps every package, while an empty array keeps none.
            if (filters == null) {
                names.add(app.packageName);
                continue;
            }
            for (String filter : filters) {
                if (app.packageName.contains(filter)) {
                    names.add(app.packageName);
                    // Stops at the first matching filter, so a package is added once even when
                    // several filters match. Example: filters {"game", "play"} and package
                    // "a.playgame" gives a single "a.playgame".
                    break;
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public void zOnResume() {
        // Posted to the UI thread because AsyncTask must be started there on older Android
        // versions.
        activity.runOnUiThread(new SystemInfoTask(this));
    }

    @Override
    public void zOnPause() {
    }

    @Override
    public void zOnDestroy() {
    }

    /**
     * Reads the device's id in the background and keeps it for getAdvertisingId.
     */
    class CollectInfoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread and reads the Settings.Secure ANDROID_ID value.
            return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        @Override
        protected void onPostExecute(String id) {
            // onPostExecute runs on the UI thread, so the field is written there and read
            // elsewhere through volatile.
            advertisingId = id;
        }
    }
}
