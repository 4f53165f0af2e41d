/*
 * Binder stub for account callbacks that holds the ServiceStrategy it belongs to.
 */
package com.vivo.unionsdk.connection;

import com.vivo.plugin.aidl.IAccountCallBack;

class AccountCallback extends IAccountCallBack.Stub {
    final ServiceStrategy owner;

    AccountCallback(ServiceStrategy owner) {
        this.owner = owner;
    }
}
