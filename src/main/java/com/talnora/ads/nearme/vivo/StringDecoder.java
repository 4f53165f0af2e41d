/*
 * Returns its argument unchanged, so decode(x) is always x, null included.
 */
package com.talnora.ads.nearme.vivo;

/**
 * Hidden-string helper. The project's own strings stay hidden: this passes its input through
 * unchanged and decodes nothing.
 */
public final class StringDecoder {

    public static String decode(String data) {
        return data;
    }
}
