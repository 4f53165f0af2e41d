/*
 * Converts between a flat string map and its JSON text, so that maps can be stored as strings.
 */
package com.vivo.unionsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /** A map saved by mapToString, or null when the text is empty or not such a map. */
    public static Map mapFromString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                // JSON nulls are left out, and getString turns numbers into text, so
                // {"a":1,"b":null} reads back as {a="1"}.
                if (!json.isNull(key)) {
                    map.put(key, json.getString(key));
                }
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }

    public static String mapToString(Map map) {
        // A null map gives null rather than text.
        return map == null ? null : new JSONObject(map).toString();
    }
}
