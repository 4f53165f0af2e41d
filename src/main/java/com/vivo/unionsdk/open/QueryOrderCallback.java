/*
 * Receives a query's status code together with the order result.
 */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {

    void onResult(int status, OrderResultInfo orderResultInfo);
}
