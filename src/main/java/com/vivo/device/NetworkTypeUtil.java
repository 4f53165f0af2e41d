package com.vivo.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talnora.ads.nearme.vivo.StringSource;

public class NetworkTypeUtil {

	/** Returns 0 when not connected, 1 for mobile and 2 for any other connection. */
	public static int getNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringSource.decode("", ""));
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		int netType = 0;
		if (networkInfo == null) {
			return netType;
		} else {

			if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
				return netType;
			} else {
				int nType = networkInfo.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					netType = 2;
				} else if (nType == ConnectivityManager.TYPE_MOBILE) {
					netType = 1;
				} else {
					netType = 2;
				}

			}
		}

		return netType;
	}

	public static boolean isMobile(Context context) {
		return (getNetworkType(context) == 1) ? true : false;
	}
	
	public static boolean isDisconnected(Context context) {
		return (getNetworkType(context) == 0 ) ? true : false;
	}
}
