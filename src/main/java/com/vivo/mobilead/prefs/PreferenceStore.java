package com.vivo.mobilead.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VADLog;

/**
 * SharedPreference 公共封装类
 *
 */
public class PreferenceStore {

    private SharedPreferences prefs;
    private volatile Object lock = new Object();
    private final String prefsName = XorStringDecoder.decode("","");

    private volatile static PreferenceStore instance;
    private String logTag = XorStringDecoder.decode("","");

    private PreferenceStore() {
        if(prefs == null)
            synchronized (lock) {
                if(prefs == null)
                    prefs = VivoAdManager.getInstance().getCtx().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            }
    }

    public static PreferenceStore getInstance() {
        if(instance == null)
            synchronized (PreferenceStore.class) {
                if(instance == null)
                    instance = new PreferenceStore();
            }
        return instance;
    }

    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).commit();

        VADLog.w(logTag, XorStringDecoder.decode("","")+key+XorStringDecoder.decode("",""));
    }

    public void clearCachedValue() {
        if(!TextUtils.isEmpty(prefs.getString(XorStringDecoder.decode("",""), ""))) {
            prefs.edit().putString(XorStringDecoder.decode("",""), "").commit();

            VADLog.w(logTag, XorStringDecoder.decode("",""));
        }

    }

}
