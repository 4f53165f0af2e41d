/*
 * Handles one bridge call's JSON parameters under its call id.
 */
package com.vivo.web.bridge;

public interface JsHandler {

    void handle(String json, String callId);
}
