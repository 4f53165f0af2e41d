/*
 * Two device checks: whether a view is shown while the device is interactive, and whether a
 * package is installed.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

public class CommonHelper {
    /** The view is shown and the screen is on. */
    public static boolean isViewVisible(Context context, View view) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A null view gives false before isShown is called.
        return view != null && view.isShown() && powerManager.isInteractive();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null or empty name is answered false without asking the PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that isn't installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
