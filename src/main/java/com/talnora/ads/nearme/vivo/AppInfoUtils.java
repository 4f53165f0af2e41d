package com.talnora.ads.nearme.vivo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 获取所需参数
 */
public final class AppInfoUtils {

    public static synchronized Drawable getAppIconByPackage(String pkg, Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        Drawable icon = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                PackageInfo pInfo = pm.getPackageInfo(pkg, 0);
                Context otherContext = ctx.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
                int resId = pInfo.applicationInfo.icon;
                int[] densitys = {DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH, DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV};
                for (int density : densitys) {
                    try {
                        icon = otherContext.getResources().getDrawableForDensity(resId, density);
                        if (icon != null) {
                            break;
                        }
                    } catch (Resources.NotFoundException e) {
                    }
                }
                if (icon != null) {
                    return icon;
                }
            } catch (Exception e) {
                icon = null;
            }
        }
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(pkg, 0);
            return appInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    public synchronized static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return labelRes != 0 ? context.getResources().getString(labelRes)
                    : packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public synchronized static Drawable getApplicationIcon(Context context) {
        PackageManager manager = null;
        ApplicationInfo info = null;
        try {
            manager = context.getApplicationContext().getPackageManager();
            info = manager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Don't worry, never goes here
        }

        return manager.getApplicationIcon(info);
    }

}
