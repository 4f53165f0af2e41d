/*
 * A single method receives every ad event as an int code.
 */
package com.talnora.ads.nearme.vivo;

/**
 * Ad events: 1 click, 3 ready, 4 closed.
 */
public interface AdCallback {

    void onEvent(int event);
}
