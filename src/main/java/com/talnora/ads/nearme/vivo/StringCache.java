/*
 * Keeps timestamped strings in one static map shared by all callers, locking on the map; get
 * returns an empty string for empty, missing or stale keys.
 */
package com.talnora.ads.nearme.vivo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Only get value put within 2 minutes.
 */
public final class StringCache {

    private static final Map<String, Entry> cache = new HashMap<>();

    public static String get(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        synchronized (cache) {
            final Entry entry = cache.get(key);
            if (null != entry) {
                final long deltaTime = System.currentTimeMillis() - entry.time;
                // A read in the same millisecond as the put, or after the clock steps back, gives
                // deltaTime 0 or less and misses; put at 1000, read at 121000 hits, at 121001
                // misses.
                if (0 < deltaTime && 120_000 >= deltaTime) {
                    return entry.value;
                }
            }
        }
        return "";
    }

    public static void put(String key, String value) {
        synchronized (cache) {
            final Entry entry = new Entry();
            entry.key = key;
            entry.value = value;
            entry.time = System.currentTimeMillis();
            // Overwrites any earlier entry for the key, resetting its timer.
            cache.put(key, entry);
        }
    }

    public static final class Entry {
        public String key;
        public String value;
        public long time;
    }
}
