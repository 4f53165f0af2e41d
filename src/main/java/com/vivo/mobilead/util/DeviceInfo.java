/*
 * Keeps the android id and user agent in static fields that initInfo fills once, and reads screen
 * size and view bounds live from the system. Until initInfo runs, both getters return empty
 * strings.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.View;

/** Screen size, user agent and android id of the device. */
public class DeviceInfo {
    private static String sAndroidID = "";
    private static String sUA = "";

    public static void initInfo(Context context) {
        sAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // This is the http.agent system property, or empty when it is unset.
        sUA = System.getProperty("http.agent", "");
    }

    public static int getDeviceWidth() {
        // Resources.getSystem gives the whole display's metrics, with no activity needed.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getRightBottom(View view) {
        int[] location = getLeftTop(view);
        // The right-bottom corner is the left-top plus the view's size, e.g. a 200x100 view at
        // (40, 300) gives (240, 400).
        return new int[]{location[0] + view.getWidth(), location[1] + view.getHeight()};
    }

    public static String getUA() {
        return sUA;
    }

    public static String getsAndroidID() {
        return sAndroidID;
    }
}
