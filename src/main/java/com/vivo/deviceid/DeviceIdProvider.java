/*
 * Returns the device identifier from DeviceIdentity; if that lookup throws anything, the exception
 * is printed and a decoded default string is returned instead.
 */
package com.vivo.deviceid;

import android.content.Context;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.device.DeviceIdentity;

public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        try {
            return DeviceIdentity.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return XorStringDecoder.decode("","");
    }
}
