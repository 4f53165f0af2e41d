package com.vivo.deviceid;

import android.content.Context;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.web.DeviceInfo;

public class DeviceIdProvider {

    public static String getDeviceId(Context context) {
        try {
            return DeviceInfo.getDeviceId(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return XorStringDecoder.decode("","");
    }
}
