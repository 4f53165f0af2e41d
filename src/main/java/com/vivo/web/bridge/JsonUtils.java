/*
 * Reads an optional string from a JSON object; a missing key gives null rather than an empty
 * string.
 */
package com.vivo.web.bridge;

import org.json.JSONObject;

public class JsonUtils {

    public static String getOptionalString(String key, JSONObject json) {
        return json.optString(key, null);
    }
}
