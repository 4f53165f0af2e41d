/*
 * Public entry points: initSdk hands over to SdkManager, and exit shows a confirm dialog.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.vivo.unionsdk.SdkManager;

public class VivoUnionSDK {

    /**
     * Must run before any pay or command call, because SdkManager's parts are built here.
     */
    public static void initSdk(Context context, String appId, boolean debug) {
        SdkManager.getInstance().init(context, appId, debug);
    }

    /** Asks the player to confirm leaving the game. */
    public static void exit(Activity activity, VivoExitCallback callback) {
        // The dialog is titled with the app's label; cancelling it with back also calls
        // onExitCancel, as the negative button does.
        new AlertDialog.Builder(activity)
                .setTitle(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onExitCancel())
                .setOnCancelListener(dialog -> callback.onExitCancel())
                .show();
    }
}
