/*
 * Runs the SDK integration checks against the host app's manifest: declared permissions, one
 * required activity, and an integer meta-data entry. verify runs them in that fixed order. Each
 * failing check ends in an IllegalStateException, so the first failure stops the later checks. The
 * permission and activity checks are delegated to PermissionChecker, while the meta-data check is
 * done here. One shared instance is handed out by getInstance.
 */
package com.vivo.mobilead.util.permission;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.VADLog;

/**
 * Manifest检查
 *
 */

public class ManifestVerifier {
    /**
     * Volatile so a thread that skips the lock in getInstance still sees a fully constructed
     * instance.
     */
    private static volatile ManifestVerifier instance;

    public static ManifestVerifier getInstance() {
        // Double-checked locking: the outer test avoids taking the lock once the instance exists,
        // and the inner test stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ManifestVerifier.class) {
                if (instance == null) {
                    instance = new ManifestVerifier();
                }
            }
        }
        return instance;
    }

    private ManifestVerifier() {
    }

    /**
     * 校验Manifest中的meta-data配置
     */
    private void verifyMetaData(final Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reading through ai.metaData throws NullPointerException when the app declares no
            // meta-data at all; that is caught below and turned into an IllegalStateException. A
            // missing key yields the default 0.
            int resultCode = ai.metaData.getInt(XorStringDecoder.decode("", ""), 0);
            VADLog.i(
                     XorStringDecoder.decode("", ""),  XorStringDecoder.decode("", "") + resultCode);
            // Only the exact value 3700 passes. A value of 0 (absent or zero) fails here, and any
            // other value, such as 3699, fails in the else branch.
            if (resultCode == 0) {
                VADLog.i(
                         XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                throw new IllegalStateException(XorStringDecoder.decode("", ""));
            } else {
                if (resultCode != 3700) {
                    VADLog.i(
                             XorStringDecoder.decode("", ""),  XorStringDecoder.decode("", ""));
                    throw new IllegalStateException(XorStringDecoder.decode("", ""));
                }
            }

        } catch (NullPointerException e) {
            VADLog.i(
                     XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            throw new IllegalStateException(XorStringDecoder.decode("", ""));
        } catch (PackageManager.NameNotFoundException e) {
            VADLog.i(
                    XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            throw new IllegalStateException(XorStringDecoder.decode("", ""));
        }
    }

    /**
     * 校验SDK集成
     */
    public void verify(final Context context) {
        // The order decides which error a misconfigured app sees first. Each call throws rather
        // than returning a failure, and the boolean from checkActivity is ignored here.
        checkPermissions(context);
        checkActivity(context);
        verifyMetaData(context);
    }

    /**
     * 校验权限
     */
    public void checkPermissions(final Context context) {
        PermissionChecker.checkPermissions(context);
    }

    /**
     * 校验Activity配置
     */
    public boolean checkActivity(final Context context) {
        // 检查Activity
        if (!PermissionChecker.checkActivity(context, XorStringDecoder.decode("", ""))) {
            // A missing activity does not lead here, since PermissionChecker.checkActivity throws
            // in that case instead of returning false.
            return false;
        }

        return true;
    }
}
