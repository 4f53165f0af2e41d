/*
 * True only for a non-null activity that is neither finishing nor destroyed.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;

public final class ActivityUtils {

    public static boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
