/*
 * Static helpers that inspect the host app's own package through PackageManager. checkPermissions
 * requires every entry of RequiredPermissions to be declared in the manifest and throws on the
 * first one missing. On Android 6.0 and later, a permission that is declared but not granted is
 * only logged. checkActivity confirms an activity class resolves inside the app, and hasPermission
 * does the declared-permission lookup.
 */
package com.vivo.mobilead.util.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.VADLog;

public class PermissionChecker {

    private static String TAG = XorStringDecoder.decode("", "");

    /**
     * 检查SDK所需的权限是否已在Manifest中声明
     */
    public static void checkPermissions(Context context) {
        // Fetched once outside the loop because both are reused for every permission.
        final PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();
        for (String permission : RequiredPermissions.PERMISSIONS) {
            if (!hasPermission(permission, context)) {
                VADLog.i(TAG,  XorStringDecoder.decode("", ""));

                throw new IllegalStateException(XorStringDecoder.decode("", "") + permission
                        + XorStringDecoder.decode("", ""));
            }

            // Runtime grants exist only from API 23 (M). A denial is logged and the loop
            // continues, unlike a missing declaration, which throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PackageManager.PERMISSION_DENIED == packageManager.checkPermission(permission, packageName)) {
                    VADLog.i(TAG,  XorStringDecoder.decode("", "") + permission);
                }
            }
        }
    }

    /**
     * 检查Activity是否已在Manifest中声明
     */
    public static boolean checkActivity(Context context, String activityClass) {
        Intent intent = new Intent();
        PackageManager packageManager = context.getPackageManager();
        // An explicit component intent with the app's own package, so resolution succeeds only if
        // that exact class is declared as an activity in this app.
        intent.setClassName(context.getPackageName(), activityClass);
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
        // Null means no matching activity, which is reported by throwing, so this method returns
        // true whenever it returns at all.
        if (resolveInfo == null) {
            new StringBuilder().append(activityClass).append(XorStringDecoder.decode("", ""));
            throw new IllegalStateException(XorStringDecoder.decode("", "") + activityClass
                    + XorStringDecoder.decode("", ""));
        }
        return true;
    }


    /**
     * 检测Manifest中是否申请了该权限
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            // GET_PERMISSIONS fills requestedPermissions with the names from the uses-permission
            // entries; it is null when the app declares none.
            PackageInfo requestedPermissionsInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (requestedPermissionsInfo.requestedPermissions != null) {
                for (String requested : requestedPermissionsInfo.requestedPermissions) {
                    // Exact, case-sensitive match against the full permission name.
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Any lookup failure is treated as not declared, so checkPermissions then throws for
            // that permission.
            e.printStackTrace();
        }
        return false;
    }
}
