package com.vivo.mobilead.cache2;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.FloatWindow;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppUsageMonitor {
    private static final String TAG = "c";
    private volatile boolean foreground;
    private volatile Activity resumedActivity;
    private AtomicInteger receiverCount = new AtomicInteger(0);
    private PackageReceiver packageReceiver;
    private long lastSwitchTime;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private FloatWindow floatWindow;
    private long switchIntervalMs = 5 * 60 * 1000;
    private boolean enabled = true;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            foreground = true;
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            foreground = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }
    };
    private LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>();
    private HandlerThread workerThread = new HandlerThread(XorStringDecoder.decode("", ""));
    private Handler workerHandler;

    private AppUsageMonitor() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static AppUsageMonitor getInstance() {
        return SingletonHolder.instance;
    }

    private String getAppLabel(String packageName) {
        PackageManager pm = resumedActivity.getApplicationContext().getPackageManager();

        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            if(appInfo != null) {
                return pm.getApplicationLabel(appInfo).toString();
            }
        }catch (PackageManager.NameNotFoundException ex) {
        }
        return "";
    }

    private void removeEntry(String packageName) {
        if(TextUtils.isEmpty(packageName)) {
            return;
        }
        entries.remove(packageName);
    }

    private boolean isForeground() {
        return foreground;
    }


    public void setSwitchInterval(long intervalMs) {
        if (intervalMs < 0) {
            return;
        }
        this.switchIntervalMs = intervalMs;
    }

    public void registerLifecycleCallbacks(Application application) {
        if(application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void onPackageSwitched( String packageName) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(packageName)) {
                    return;
                }
                CacheEntry entry = entries.get(packageName);
                if(entry == null) {
                    return;
                }
                entry.setTriggered(true);
                long diffMs = System.currentTimeMillis() - lastSwitchTime;
                boolean shouldShow = diffMs > switchIntervalMs;

                if (isForeground() && shouldShow) {
                    try {
                        // iterate over a snapshot, since entries are removed while looping
                        Iterator<Map.Entry<String, CacheEntry>> it = new ArrayList<>(entries.entrySet()).iterator();
                        while(it.hasNext()) {
                            Map.Entry<String, CacheEntry> item = it.next();
                            CacheEntry cacheEntry = item.getValue();
                            if(!cacheEntry.isTriggered()) {
                                continue;
                            }
                            String target = item.getKey();
                            removeEntry(target);

                            // only entries tracked within the last 10 minutes show the float window
                            if(System.currentTimeMillis() - cacheEntry.getCreateTime() <= 10 * 60 * 1000) {
                                lastSwitchTime = System.currentTimeMillis();
                                showFloatWindow(target);
                                break;
                            }
                        }
                    }catch (Exception ex) {
                        VADLog.e(TAG, XorStringDecoder.decode("", "") + ex.getMessage());
                    }

                    if(entries.size() == 0) {
                        unregisterPackageReceiver();
                    }
                }
            }
        });
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public void registerPackageReceiver() {
        if(!enabled) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(resumedActivity == null) {
                    return;
                }
                if(receiverCount.get() != 0) {
                    return;
                }
                receiverCount.incrementAndGet();

                IntentFilter filter = new IntentFilter();
                filter.addAction(XorStringDecoder.decode("", ""));
                filter.addDataScheme(XorStringDecoder.decode("", ""));
                packageReceiver = new PackageReceiver();
                resumedActivity.getApplicationContext().registerReceiver(packageReceiver, filter);
            }
        });
    }

    public void showFloatWindow(final String packageName) {
        if(resumedActivity == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String label = getAppLabel(packageName);
                if(TextUtils.isEmpty(label)) {
                    return;
                }

                if(floatWindow != null) {
                    floatWindow.dismiss();
                }
                floatWindow = new FloatWindow(resumedActivity);
                floatWindow.show(packageName, label);
            }
        });
    }

    public void unregisterPackageReceiver() {
        if(resumedActivity == null) {
            return;
        }
        if(receiverCount.get() > 0) {
            receiverCount.decrementAndGet();
            resumedActivity.getApplicationContext().unregisterReceiver(packageReceiver);
        }
    }

    public void trackPackage(final String packageName) {
        if(!enabled) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(packageName)) {
                    return;
                }
                if(entries.get(packageName) != null) {
                    return;
                }
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.setPackageName(packageName);
                cacheEntry.setCreateTime(System.currentTimeMillis());
                cacheEntry.setTriggered(false);
                entries.put(packageName, cacheEntry);
            }
        });
    }


    static class SingletonHolder {
        private static final AppUsageMonitor instance = new AppUsageMonitor();
    }
}
