package com.talnora.ads.nearme.vivo;

import java.io.UnsupportedEncodingException;

public final class StringSource {

    public static String decode(String encoded, String key) {
        String ret;
        try {
            ret = new String(xor(Base64Decoder.decode(encoded), key), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ret = new String(xor(Base64Decoder.decode(encoded), key));
        }
        return ret;
    }

    private static byte[] xor(byte[] a, String b) {
        for (int i = 0, j = 0, s = a.length, l = b.length(); i < s; i++, j++) {
            if (j >= l) {
                j = 0;
            }
            a[i] ^= b.charAt(j);
        }
        return a;
    }

}
