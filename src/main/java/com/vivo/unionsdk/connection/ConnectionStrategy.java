/*
 * Base for the connection strategies: it holds the context, app id, mode and state callback, and
 * leaves start to the subclasses.
 */
package com.vivo.unionsdk.connection;

import android.content.Context;

/** A way of reaching the game service; reports its state changes to its callback until released. */
public abstract class ConnectionStrategy {

    public interface ConnectionCallback {
        void onStateChanged(int state);
    }

    Context context;
    String appId;
    int mode;
    ConnectionCallback callback;

    ConnectionStrategy(Context context, String appId, int mode, ConnectionCallback callback) {
        this.context = context;
        this.appId = appId;
        this.mode = mode;
        this.callback = callback;
    }

    public abstract void start();

    /**
     * Drops the callback, so the strategy no longer refers to its caller.
     */
    public void release() {
        callback = null;
    }
}
