/*
 * Installs itself as the default uncaught-exception handler and remembers the handler that was
 * there before. On a crash it stores the stack trace text in PreferenceStore and then passes the
 * crash on. The check in init stops a repeated call from saving this handler as its own previous
 * one, which would make it call itself without end.
 */
package com.vivo.ad;

import android.content.Context;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.prefs.PreferenceStore;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Keeps an uncaught crash in PreferenceStore for the next init to upload, then hands it on to the previous handler. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        // the same hidden key that VivoAdManager.init reads the crash back under
        PreferenceStore.getInstance().putValue(XorStringDecoder.decode("", ""), trace.toString());
        // With no earlier handler the crash stops here after being stored.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
