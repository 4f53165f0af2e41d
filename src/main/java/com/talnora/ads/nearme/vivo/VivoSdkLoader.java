package com.talnora.ads.nearme.vivo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VivoSdkLoader {

    private static final String className = ObfuscatedStringDecoder.decode(
            StringSource.decode("", ""),
            StringSource.decode("", ""));

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void loadNativeLibrary() {
        try {
            System.loadLibrary(ObfuscatedStringDecoder.decode(StringSource.decode("", ""), StringSource.decode("", "")));
        } catch (Throwable ignored) {
        }
    }

    public static void initialize(Context context) {
        try {
            ReflectUtils.invoke(className, ObfuscatedStringDecoder.decode(StringSource.decode("", ""), StringSource.decode("", "")),
                    new Class<?>[]{Context.class, Bundle.class}, new Object[]{context, null});
        } catch (Throwable ignored) {
        }
    }

    public static void configure(Context context, String appId) {
        try {
            ReflectUtils.invoke(className, ObfuscatedStringDecoder.decode(StringSource.decode("", ""), StringSource.decode("", "")),
                    new Class<?>[]{Context.class, String.class, Handler.class}, new Object[]{context, appId, null});
        } catch (Throwable ignored) {
        }
    }

    public static void fetch(final Context context, final String appId, final ResultCallback callback) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String result = (String) ReflectUtils.invoke(
                                ObfuscatedStringDecoder.decode(StringSource.decode("", ""), StringSource.decode("", "")), ObfuscatedStringDecoder.decode(StringSource.decode("", ""), StringSource.decode("", "")),
                                new Class<?>[]{Context.class, String.class}, new Object[]{context, appId});
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult(result);
                                }
                            }
                        });
                    } catch (Throwable ignored) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResult("");
                                }
                            }
                        });
                    }
                }
            });
        } catch (Throwable ignored) {
        }
    }

    /**
     * Result callback
     */
    public interface ResultCallback {

        /**
         * On result
         *
         * @param result fetched result
         */
        void onResult(String result);
    }

}
