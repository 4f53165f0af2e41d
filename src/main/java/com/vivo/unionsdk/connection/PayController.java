/*
 * Runs the pay cleanup and release tasks on the main thread.
 */
package com.vivo.unionsdk.connection;

import android.content.Context;
import android.os.Handler;

/** Posts the end of a payment (cleanup) and of the service's pay session (release) to the main thread. */
public class PayController {

    private final Handler handler;

    public PayController(Context context) {
        // The handler is bound to the main looper, so tasks run on the main thread in the order
        // posted, whatever thread calls cleanup or release.
        handler = new Handler(context.getMainLooper());
    }

    public void cleanup() {
        handler.post(new CleanupTask(this));
    }

    public void release() {
        handler.post(new ReleaseTask(this));
    }
}
