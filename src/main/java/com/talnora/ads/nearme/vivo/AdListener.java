/*
 * Adds an error report with an int code to AdCallback's events.
 */
package com.talnora.ads.nearme.vivo;

/**
 * An ad's events, and its errors: 3 no config, 7 switched off or no slot.
 */
public interface AdListener extends AdCallback {

    void onError(int code);
}
