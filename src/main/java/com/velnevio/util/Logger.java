/*
 * Static forwarders to android.util.Log; the short names call the long ones, so each level has one
 * place that writes.
 */
package com.velnevio.util;

import android.util.Log;

/**
 * The framework's log calls, over android.util.Log. log and info write at info level, d and debug
 * at debug level, e and error at error level.
 */
public final class Logger {
    /**
     * Private, so the class is used only through its static methods.
     */
    private Logger() {
    }

    public static void log(String tag, String message) {
        info(tag, message);
    }

    public static void info(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log never gets a null
        // message.
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        // Passes the throwable along, so its stack trace is logged with the message.
        Log.e(tag, String.valueOf(message), throwable);
    }
}
