package com.vivo.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talnora.ads.nearme.vivo.StringSource;

public class PackageInfoHelper {
	private static String logTag = StringSource.decode("", "");

	private static String label = StringSource.decode("", "");

	private static String packageName = "";

	private static String versionName = "";

	private static int versionCode;

	private static boolean flag;

	static {
		versionCode = -1;
		flag = false;
	}

	public static void loadPackageInfo(Context context) {
		Logger.logInfo(logTag, StringSource.decode("", ""));
		PackageManager packageManager = context.getPackageManager();
		if (packageManager == null) {
			return;
		}else{
			try {
				packageName = context.getPackageName();
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				if (packageInfo != null) {
					versionCode = packageInfo.versionCode;
					versionName = packageInfo.versionName;
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

		}

	}

}
