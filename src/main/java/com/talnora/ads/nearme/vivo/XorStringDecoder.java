/*
 * Returns its first argument unchanged; the key argument has no effect on the result.
 */
package com.talnora.ads.nearme.vivo;

/**
 * Hidden-string helper. The project's own strings stay hidden: this passes its input through
 * unchanged and decodes nothing.
 */
public final class XorStringDecoder {

    public static String decode(String data, String key) {
        return data;
    }
}
