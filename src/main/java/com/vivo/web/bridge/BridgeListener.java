/*
 * Links a page's bridge calls to the host: the bridge URL is received and then processed, and
 * answers go back through sendCallback.
 */
package com.vivo.web.bridge;

public interface BridgeListener {

    void receiveUrl(String url);

    void process();

    void sendCallback(String callbackId, String error, String json);

    JsHandler getHandler(String target);
}
