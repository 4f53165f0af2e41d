/*
 * Receives either a failed request's HttpResult or a successful request's parsed data.
 */
package com.vivo.unionsdk.net;

public interface ResultListener {

    /** A failed request: HttpResult's code tells why. */
    void onResult(HttpResult result);

    /** The parsed answer of a successful request. */
    void onResult(ResponseData data);
}
