/*
 * Writes each report as one info log line with the event and transaction number, plus the status
 * or parameters where given.
 */
package com.vivo.unionsdk.report;

import android.content.Context;

import com.vivo.unionsdk.Logger;

import java.util.HashMap;

/**
 * Reports the SDK's events. The maker's report server is not part of this project, so each report
 * is written to the log under the tag "DataReporter".
 */
public class DataReporter {

    private static final String TAG = "DataReporter";

    public static void report(Context context, String event, String transNo) {
        // A null transNo prints as "transNo=null", which is what SdkManager.dispatchMessage
        // passes.
        Logger.info(TAG, event + " transNo=" + transNo);
    }

    public static void reportWithStatus(Context context, String event, String transNo, String status) {
        Logger.info(TAG, event + " transNo=" + transNo + " status=" + status);
    }

    /**
     * The context is not used, and the map prints in its own toString form.
     */
    public static void reportParams(HashMap params, Context context, int mode, String packageName, String transNo) {
        Logger.info(TAG, params + " mode=" + mode + " package=" + packageName + " transNo=" + transNo);
    }
}
