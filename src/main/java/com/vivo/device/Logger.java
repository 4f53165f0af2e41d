package com.vivo.device;

import android.text.TextUtils;
import android.util.Log;

import com.talnora.ads.nearme.vivo.StringSource;

public class Logger {
	static String tag = StringSource.decode("", "");

	static boolean infoEnabled = true;

	static boolean debugEnabled;

	static boolean warnEnabled = true;

	static boolean errorEnabled = true;

	static boolean verboseEnabled = true;

	static {
		debugEnabled = DeviceIdentity.getProperty(StringSource.decode("", ""), StringSource.decode("", ""))
				.equals(StringSource.decode("", ""));

	}

	public static void setTag(String logTag) {
		if (!TextUtils.isEmpty(logTag)) {
			tag = logTag;
		}
	}

	public static void logDebug(String logTag, String msg) {
		if (debugEnabled) {
			Log.d(tag + logTag, msg);
		}
	}

	public static void logInfo(String logTag, String msg) {
		if (warnEnabled) {
			Log.i(tag + logTag, msg);
		}
	}
}
