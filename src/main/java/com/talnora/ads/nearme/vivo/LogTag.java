package com.talnora.ads.nearme.vivo;

/**
 * Holds one constant string shared as the log tag.
 */
public final class LogTag {

    public static final String TAG = "talnora";
}
