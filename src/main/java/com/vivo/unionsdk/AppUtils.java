/*
 * Static app helpers: a silent-mode flag and the installed version code of a package.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    private static boolean silentMode = false;

    public static boolean isSilentMode() {
        return silentMode;
    }

    /** The installed version of a package, or -1 when it isn't installed. */
    public static int getVersionCode(Context context, String packageName) {
        try {
            // versionCode is the int field of PackageInfo, the low half of a long version code.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
