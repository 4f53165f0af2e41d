/*
 * Caches four string values fetched through SettingsQuerier. Each provider query runs on a
 * dedicated HandlerThread while the caller blocks for at most two seconds. init must run first: it
 * stores the context, starts the handler thread, creates the querier and sets the supported flag
 * through a reflective lookup. fetchValue and the handler pass results through pendingValue and
 * pendingType under the shared lock. The getters return a cached value when present; otherwise
 * they fetch it and register a ValueObserver so that later provider changes refetch it.
 */
package com.vivo.mobilead.util.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.lang.reflect.Method;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class ValueFetcher {
    /**
     * Set only by the first init call; later calls keep the first context.
     */
    private static Context appContext;
    /**
     * Decided once in init by checkSupported. When false, the getters return null without
     * querying.
     */
    private static boolean supported;

    private static ValueFetcher instance = null;
    /**
     * Kept in static fields so the getters can tell whether an observer is already registered and
     * register at most one per type.
     */
    private static ValueObserver globalObserver = null;
    private static ValueObserver keyObserver = null;
    private static ValueObserver packageObserver = null;
    private static SettingsQuerier querier = null;
    /**
     * Guards the hand-off between fetchValue and the handler thread: the caller waits on it and
     * the handler notifies it.
     */
    private static Object lock = new Object();

    // 处理异步查询的线程
    private static HandlerThread handlerThread = null;
    private static Handler handler = null;

    // 保存ContentProvider查询得到的值
    private static String pendingValue = null;
    /**
     * -1 matches no query type, so before the first reply fetchValue never accepts a result.
     */
    private static int pendingType = -1;

    // 保存查询得到的值
    private static String cachedValue0 = null;
    private static String cachedValue1 = null;
    private static String cachedValue2 = null;
    private static String cachedValue3 = null;

    private ValueFetcher() {

    }

    /**
     * Only the first call performs setup; later calls return the same instance and ignore ctx.
     */
    public static ValueFetcher init(Context ctx) {
        if (instance == null) {
            instance = new ValueFetcher();
            appContext = ctx;
            initHandler();
            querier = new SettingsQuerier(appContext);
            checkSupported();
        }
        return instance;
    }

    /**
     * Each branch builds a ValueObserver with the same type and key, so a change notification
     * reruns fetchValue with those arguments. Type 0 also watches descendant URIs, while types 1
     * and 2 watch one exact URI. Type 2 appends the app's package name to the URI while the
     * observer keeps arg. Type 3 and any other type register nothing.
     */
    private static void registerObserver(Context context, int queryType, String arg) {
        switch (queryType) {
            case 0:
                globalObserver = new ValueObserver(instance, queryType, null);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(XorStringDecoder.decode("", "")), true, globalObserver);
                break;

            case 1:
                keyObserver = new ValueObserver(instance, queryType, arg);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(XorStringDecoder.decode("", "") + arg), false, keyObserver);
                break;

            case 2:
                // 以当前应用包名注册观察者
                packageObserver = new ValueObserver(instance, queryType, arg);
                context.getContentResolver().registerContentObserver(
                        Uri.parse(XorStringDecoder.decode("", "") + context.getPackageName()), false, packageObserver);
                break;

            default:
                break;
        }
    }

    private void sendRequest(int queryType, String arg) {
        Message m = handler.obtainMessage();
        // 11 is the only message code that handleMessage acts on.
        m.what = 11;
        Bundle b = new Bundle();
        b.putInt(XorStringDecoder.decode("", ""), queryType);
        // Only types 1 and 2 use arg in SettingsQuerier, so other types send no string and the
        // handler reads null.
        if ((queryType == 1) ||
                (queryType == 2)) {
            b.putString(XorStringDecoder.decode("", ""), arg);
        }
        m.setData(b);
        handler.sendMessage(m);
    }

    // 通过反射调用静态方法读取值，失败时返回默认值
    public static String readValue(String key, String def) {
        try {
            // The class and its two-String static method are resolved by name at runtime. Any
            // failure, including a missing class or method, returns def.
            Class<?> targetClass = Class.forName(XorStringDecoder.decode("", ""));
            Method get = targetClass.getMethod(XorStringDecoder.decode("", ""), String.class, String.class);
            // The second argument passed is a fixed decoded string, not def; def is returned only
            // when the reflective call throws.
            return (String) get.invoke(targetClass, key, XorStringDecoder.decode("", ""));
        } catch (Exception e) {
            e.printStackTrace();
            return def;
        }
    }

    public static void checkSupported() {
        // The flag is true only when the reflective read returns exactly the expected string. A
        // failed read returns the default given here.
        supported = XorStringDecoder.decode("", "").equals(readValue(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
    }

    private static void initHandler() {
        handlerThread = new HandlerThread(XorStringDecoder.decode("", ""));
        handlerThread.start();
        // The handler runs on handlerThread's looper, so the provider query never runs on the
        // caller's thread.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                if (msg.what == 11) {
                    Bundle b = msg.getData();
                    int queryType = b.getInt(XorStringDecoder.decode("", ""));;
                    String arg = b.getString(XorStringDecoder.decode("", ""));
                    // Both fields are written before notify, so the waiting caller sees them once
                    // it reacquires the lock.
                    pendingValue = querier.queryValue(queryType, arg);
                    pendingType = queryType;
                    // The caller holds lock from before sending until wait releases it, so this
                    // block cannot notify before the caller is waiting.
                    synchronized (lock) {
                        lock.notify();
                    }
                } else {
                    XorStringDecoder.decode("", "");
                    XorStringDecoder.decode("", "");
                }
            }
        };
    }

    // 发送查询请求并最多等待2秒，取得结果后写入对应缓存
    public void fetchValue(int type, String arg) {
        // Holding lock across sendRequest and wait prevents a lost wake-up if the handler finishes
        // the query very quickly.
        synchronized (lock) {
            sendRequest(type, arg);
            final long T_WAIT = 2000L;
            long start = SystemClock.uptimeMillis();
            try {
                lock.wait(T_WAIT);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A reply counts only if it arrived before the timeout and is for this type. With a
            // reply after 150 ms, elapsed is 150, which is below 2000, so the value is stored.
            // After a full timeout, elapsed is about 2000 and nothing is stored.
            long elapsed = SystemClock.uptimeMillis() - start;
            if (elapsed < T_WAIT && pendingType == type) {
                switch (type) {
                    case 0:
                        // Type 0 stores the result even when it is null, while types 1 to 3 keep
                        // the previous cache when the query returned null.
                        cachedValue0 = pendingValue;
                        pendingValue = null;
                        break;
                    case 1:
                        if (pendingValue != null) {
                            cachedValue1 = pendingValue;
                            pendingValue = null;
                        } else {
                            XorStringDecoder.decode("", "");
                            XorStringDecoder.decode("", "");
                        }
                        break;
                    case 2:
                        if (pendingValue != null) {
                            cachedValue2 = pendingValue;
                            pendingValue = null;
                        } else {
                            XorStringDecoder.decode("", "");
                            XorStringDecoder.decode("", "");
                        }
                        break;
                    case 3:
                        if (pendingValue != null) {
                            cachedValue3 = pendingValue;
                            pendingValue = null;
                        } else {
                            XorStringDecoder.decode("", "");
                            XorStringDecoder.decode("", "");
                        }
                        break;
                    default:
                        break;
                }
            } else {
                XorStringDecoder.decode("", "");
                XorStringDecoder.decode("", "");
            }
        }
    }

    public boolean isSupported() {
        return supported;
    }

    public String getCachedValue0() {

        // A non-null cached value is returned without querying, while a null result is refetched
        // on every call.
        if (!isSupported()) return null;
        if (cachedValue0 != null) {
            return cachedValue0;
        }
        fetchValue(0, null);
        // 注册观察者
        if (globalObserver == null) {
            registerObserver(appContext, 0, null);
        }

        return cachedValue0;
    }

    public String getCachedValue1() {

        if (!isSupported()) return null;
        if (cachedValue1 != null) {
            return cachedValue1;
        }
        fetchValue(1, XorStringDecoder.decode("", ""));
        // Unlike type 0, the observer is registered only after a value has been obtained, so calls
        // that find nothing keep querying and register nothing.
        if (keyObserver == null) {
            if (cachedValue1 != null) {
                // 取得值后注册观察者
                registerObserver(appContext, 1, XorStringDecoder.decode("", ""));
            }
        }
        return cachedValue1;
    }
}
