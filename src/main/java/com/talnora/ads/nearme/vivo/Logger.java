package com.talnora.ads.nearme.vivo;

import android.util.Log;

public final class Logger {

    private static volatile boolean debug;

    private static volatile boolean enabled = true;

    private static void log(int priority, Throwable throwable, String message, Object... args) {
        if (!enabled) {
            return;
        }

        if (args.length > 0) {
            message = String.format(message, args);
        }

        if (throwable != null) {
            if (message == null) {
                message = throwable.getMessage();
            }
            String stackTrace = Log.getStackTraceString(throwable);
            message = String.format(StringDecoder.decode("QgkcQzNRS1EY"), message, stackTrace);
        }

        Log.println(priority, LogTag.TAG, message);
    }

    public static void debug(String message, Object... args) {
        if (debug) {
            log(Log.DEBUG, null, message, args);
        }
    }

    public static void error(Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }


    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void info(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public static void warn(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public static void fatal(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

}
