package com.talnora.ads.nearme.vivo;

import android.util.Log;

public final class LogOutput {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
