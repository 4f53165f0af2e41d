/*
 * Stores SDK settings in SharedPreferences once getCtx() returns a context. Before that, the
 * getters return defaults ("" strategy, timestamp 0, first open true) and the setters drop their
 * values. The strategy is a JSON string parsed again on each read.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** The SDK's settings, kept in SharedPreferences once the SDK is initialised; defaults before that. */
public class FPSetting {
    private static final FPSetting instance = new FPSetting();

    public static FPSetting getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        Context context = VivoAdManager.getInstance().getCtx();
        // Looked up on every call, so settings become available as soon as the context is set,
        // without caching a stale null.
        return context == null ? null : context.getSharedPreferences("ad_settings", Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply() writes asynchronously. A read right after still sees the new value, because
            // the in-memory preferences are updated first.
            prefs.edit().putString(key, value).apply();
        }
    }

    /**
     * An empty or malformed strategy parses to an empty object, so every lookup falls back to its
     * default instead of throwing.
     */
    private JSONObject strategy() {
        try {
            return new JSONObject(getStrategy());
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getStrategy() {
        return getString("strategy");
    }

    public void setStrategy(String strategy) {
        putString("strategy", strategy);
    }

    public long getNextQueryTimestamp() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("nextQueryTimestamp", 0);
    }

    public void setNextQueryTimestamp(long timestamp) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong("nextQueryTimestamp", timestamp).apply();
        }
    }

    /** The banner's refresh interval that the strategy sets, 30 seconds without one. */
    public int getBannerRefreshSeconds() {
        // For example, a strategy of {"bannerRefreshSeconds":15} gives 15. A missing strategy or
        // missing key gives 30.
        return strategy().optInt("bannerRefreshSeconds", 30);
    }

    /** A reward video setting of the strategy's "video" object. */
    public int getVideoIntConfigValue(String key, int defaultValue) {
        // With strategy {"video":{"k":3}}, getVideoIntConfigValue("k", 5) returns 3. Without a
        // "video" object, or without "k" in it, the call returns 5.
        JSONObject video = strategy().optJSONObject("video");
        return video == null ? defaultValue : video.optInt(key, defaultValue);
    }

    public void setOaid(String oaid) {
        putString("oaid", oaid);
    }

    public void setVaid(String vaid) {
        putString("vaid", vaid);
    }

    public void setChannel(String channel) {
        putString("channel", channel);
    }

    public boolean isFirstOpen() {
        SharedPreferences prefs = prefs();
        // Before initialisation this reports a first open.
        return prefs == null || prefs.getBoolean("firstOpen", true);
    }

    public void putFirstOpen(boolean firstOpen) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean("firstOpen", firstOpen).apply();
        }
    }
}
