/*
 * Each call goes through ValueFetcher.init(context) and returns either its support flag or one of
 * its two cached values, the first as the OAID and the second as the VAID.
 */
package com.vivo.mobilead.util.provider;

import android.content.Context;

/** The device's OAID and VAID, read through ValueFetcher. */
public class DeviceIdHelper {
    public static boolean isSupported(Context context) {
        return ValueFetcher.init(context).isSupported();
    }

    public static String getOaid(Context context) {
        return ValueFetcher.init(context).getCachedValue0();
    }

    public static String getVaid(Context context) {
        return ValueFetcher.init(context).getCachedValue1();
    }
}
