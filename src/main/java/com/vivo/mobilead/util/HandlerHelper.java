/*
 * One instance, made at class load, holds a single Handler on the main looper, so tasks posted
 * through it run on the main thread in the order they were posted.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** The main thread's handler that the banner schedules its refresh on. */
public class HandlerHelper {
    private static final HandlerHelper instance = new HandlerHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHelper getInstance() {
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }
}
