/*
 * execute posts each task to a shared main-looper Handler, so the task runs later on the main
 * thread, even when execute is called from it, and in the order the tasks were posted.
 */
package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** Runs the SDK's callbacks to the app on the main thread. */
public class TaskDispatcher {
    private static final TaskDispatcher instance = new TaskDispatcher();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TaskDispatcher getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
