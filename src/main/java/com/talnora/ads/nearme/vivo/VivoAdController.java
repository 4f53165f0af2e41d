package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class VivoAdController {
    private static volatile VivoAdController instance;
    Activity activity;
    Handler handler = new Handler(Looper.getMainLooper());
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    LinearLayout bannerContainer;
    FrameLayout.LayoutParams layoutParams;

    boolean showing = false;
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            if (now - lastRefreshTime > 2000) {
                lastRefreshTime = now;
                try {
                    bannerContainer.removeAllViews();
                } catch (Throwable th) {

                }
                VivoAdHelper.loadBanner(activity, bannerContainer, new AdStateListener(VivoAdController.this), "");
            }
            int customInterval = VivoAdHelper.getRefreshInterval();
            StringSource.decode("", "");
            new StringBuilder().append(StringSource.decode("", "")).append(customInterval);
            if (customInterval >= 0) {
                if (customInterval < 5000) {
                    customInterval = (int) (5000 + Math.random() * 2000);
                }
                handler.postDelayed(this, customInterval);
            }
        }
    };

    Runnable loadTask = new Runnable() {
    @Override
    	public void run() {
        loadAd();
    	}
	};
	
    long clickCount = 0;

    private long lastRefreshTime = 0;
    long lastExitTime = 0;

    private VivoAdController() {
    }

    public static VivoAdController getInstance() {
        if (null == instance) {
            synchronized (VivoAdController.class) {
                if (null == instance) {
                    instance = new VivoAdController();
                }
            }
        }
        return instance;
    }

    public static void init(Application mainApplication) {
        if (!TextUtils.isEmpty("")) {
            VivoAdManager.getInstance().init(mainApplication, "");
        }
        VivoSdkLoader.loadNativeLibrary();
        VivoAdHelper.init("", UnityPlayerActivity.class);
        String appKey = StringSource.decode("", "");
        VivoUnionSDK.initSdk(mainApplication, appKey, false);
    }

    public static boolean isAppForeground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(StringSource.decode("", ""));

        String packageName = context.getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        if (appProcesses == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                return true;

            }

        }

        return false;

    }

    public void loadAd() {
        VivoAdHelper.loadInterstitial(activity, new AdCallback() {
            @Override
            public void onEvent(int event) {
                StringSource.decode("", "");
                new StringBuilder().append(StringSource.decode("", "")).append(event);
                if (3 == event) {
                    VivoAdHelper.showInterstitial(activity, new AdCallback() {
                        @Override
                        public void onEvent(int event) {
                            StringSource.decode("", "");
                            new StringBuilder().append(StringSource.decode("", "")).append(event);
                            if (4 == event) {
                                VivoAdHelper.destroyInterstitial();
                            }
                        }
                    }, "");
                } else if (4 == event) {
                    VivoAdHelper.destroyInterstitial();
                }
            }
        }, "");
    }
}
