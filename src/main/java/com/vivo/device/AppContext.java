package com.vivo.device;

import android.content.Context;

import com.talnora.ads.nearme.vivo.StringSource;

public class AppContext {
	private static Context appContext;

	public static Context getAppContext() {
		if (appContext == null) {
			throw new RuntimeException(StringSource.decode("", ""));
		} else {
			return appContext;
		}
	}

	public static void init(Context context, String tag) {
		if (context == null) {
			throw new RuntimeException(StringSource.decode("", ""));
		} else {
			if (appContext == null) {
				appContext = context.getApplicationContext();
			}

			PackageInfoHelper.loadPackageInfo(context);
			Logger.setTag(tag);
		}
	}
}
