/*
 * Signs request parameters: the sorted key=value pairs are hashed with MD5 and returned as
 * lowercase hex under the name "sign".
 */
package com.vivo.unionsdk;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.TreeMap;

public class ParamUtils {

    /** The signature of a request's parameters, as {name, value}: the MD5 of its sorted key=value pairs. */
    public static String[] getExtraParam(HashMap params) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts by key, so {b=2, a=1} becomes "a=1&b=2&", with the trailing '&' kept.
        for (Object entry : new TreeMap<Object, Object>(params).entrySet()) {
            text.append(entry).append('&');
        }
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes())) {
                // Each byte gives two hex digits, so the 16-byte digest yields 32 characters.
                sign.append(String.format("%02x", b));
            }
            return new String[] {"sign", sign.toString()};
        } catch (NoSuchAlgorithmException e) {
            // Without MD5 the caller gets an empty array instead of a pair.
            return new String[0];
        }
    }
}
