/*
 * Forwards warnings and errors unchanged to android.util.Log at the matching level.
 */
package com.vivo.mobilead.util;

import android.util.Log;

/** The log the SDK shows to the app's developer. */
public class VOpenLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
