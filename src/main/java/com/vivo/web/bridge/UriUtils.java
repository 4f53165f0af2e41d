/*
 * Static helpers that read parts of bridge URLs through Uri parsing: a path with a decoded
 * substring removed, two query parameters, a prefix test, a value taken from a JSON string, and a
 * small type number chosen by substring matches.
 */
package com.vivo.web.bridge;

import android.net.Uri;
import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import org.json.JSONObject;

public class UriUtils {

    public static String getUrlPath(String url) {
        // String.replace removes every occurrence of the decoded substring, not just a leading
        // one.
        return Uri.parse(url).getPath().replace(XorStringDecoder.decode("",""), "");
    }

    public static String getQueryAction(String url) {
        return Uri.parse(url).getQueryParameter(XorStringDecoder.decode("",""));
    }

    public static String getQueryTarget(String url) {
        return Uri.parse(url).getQueryParameter(XorStringDecoder.decode("",""));
    }

    public static boolean hasJsPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith(XorStringDecoder.decode("",""));
    }

    /**
     * Returns null for empty input, or when parsing or the key lookup fails, since the exception
     * is printed and the initial null is kept.
     */
    public static String getJsonValue(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        String jsonValue = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonValue = jsonObject.getString(XorStringDecoder.decode("",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonValue;
    }

    /**
     * The checks run in order, so a URL holding more than one decoded marker gets the lowest
     * matching number, and 0 means none matched.
     */
    public static int getTargetType(String url) {
        if (url.contains(XorStringDecoder.decode("",""))) {
            return 1;
        }
        if (url.contains(XorStringDecoder.decode("",""))) {
            return 2;
        }
        if (url.contains(XorStringDecoder.decode("",""))) {
            return 3;
        }
        return 0;
    }
}
