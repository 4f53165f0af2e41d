/*
 * Writes each splash ad event as one info line through VADLog under LogTag.TAG, with its type,
 * event name, position id, request id and third-party flag.
 */
package com.talnora.ads.nearme.vivo;

import android.content.Context;

import com.vivo.mobilead.util.VADLog;

/**
 * Records the splash screen's ad events in the SDK's log.
 */
public final class VivoAdReporter {

    private static final VivoAdReporter instance = new VivoAdReporter();

    public static VivoAdReporter getInstance() {
        return instance;
    }

    public void report(Context context, String positionId, String requestId, String event, boolean thirdParty, int type) {
        VADLog.i(LogTag.TAG, "ad event " + type + " " + event + " at " + positionId + " " + requestId + " " + thirdParty);
    }

    public void reportError(Context context, String positionId, String requestId, String event, boolean thirdParty, int type,
                            String msg) {
        // Same line as report, with the error message appended after a colon.
        VADLog.i(LogTag.TAG, "ad event " + type + " " + event + " at " + positionId + " " + requestId + " " + thirdParty
                + ": " + msg);
    }
}
