// Stand-in for the Flurry analytics SDK (an outside analytics service): the calls ZAnalytics
// makes. It sends nothing; it keeps the session state and the events of this process in memory,
// where the SDK would queue them for upload.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static boolean logEnabled;
    private static String apiKey;
    private static int activeSessions;
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final List<Map<String, String>> eventParameters =
            Collections.synchronizedList(new ArrayList<Map<String, String>>());

    private FlurryAgent() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * The flag is ignored here, so events are always recorded, whereas Flurry's own
     * setLogEvents(false) turns event logging off.
     */
    public static void setLogEvents(boolean enabled) {
    }

    /**
     * Ignored in this stub; in Flurry it chooses whether location is reported.
     */
    public static void setReportLocation(boolean report) {
    }

    public static synchronized void init(Context context, String key) {
        apiKey = key;
    }

    public static synchronized void onStartSession(Context context, String key) {
        if (apiKey == null) {
            throw new IllegalStateException("FlurryAgent.init was not called");
        }
        activeSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (activeSessions > 0) {
            activeSessions--;
        }
    }

    public static synchronized boolean isSessionActive() {
        return activeSessions > 0;
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, String> parameters) {
        if (logEnabled) {
            Log.i(TAG, "logEvent " + event + " " + parameters);
        }
        events.add(event);
        eventParameters.add(parameters == null ? null : new HashMap<String, String>(parameters));
    }

    /** The events logged in this process, oldest first. */
    public static List<String> getLoggedEvents() {
        return new ArrayList<String>(events);
    }

    /** The parameters of each logged event, in the order of getLoggedEvents. */
    public static List<Map<String, String>> getLoggedParameters() {
        return new ArrayList<Map<String, String>>(eventParameters);
    }
}
