/*
 * Reports state 4 to its callback as soon as it is started.
 */
package com.vivo.unionsdk.connection;

import android.content.Context;

/**
 * Chosen when the game service is missing or too old for the mode. The service itself (billing and
 * sign-in) is a host program and is not rebuilt, so this reports state 4: the service is unavailable.
 */
public class FallbackStrategy extends ConnectionStrategy {

    public FallbackStrategy(Context context, String appId, int mode, ConnectionCallback callback) {
        super(context, appId, mode, callback);
    }

    @Override
    public void start() {
        // The report is made from within start, on the caller's thread, before start returns.
        callback.onStateChanged(4);
    }
}
