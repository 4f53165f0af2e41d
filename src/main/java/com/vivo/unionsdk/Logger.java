/*
 * Static wrappers that pass the tag, message and cause to android.util.Log at debug, info, warn
 * and error levels; the two-argument errorWithCause logs without a cause.
 */
package com.vivo.unionsdk;

import android.os.SystemClock;
import android.util.Log;

public class Logger {

    public enum Marker {
        BIND_START
    }

    public static boolean debugMode = false;

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debugWithCause(String tag, String msg, Throwable cause) {
        Log.d(tag, msg, cause);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithCause(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void errorWithCause(String tag, String msg, Throwable cause) {
        Log.e(tag, msg, cause);
    }

    public static void mark(Marker marker) {
        // The marker is logged with SystemClock.elapsedRealtime, milliseconds since boot including
        // deep sleep, so two marks can be compared even if the wall clock changes.
        Log.i("Logger", marker + " at " + SystemClock.elapsedRealtime());
    }
}
