/*
 * Binder stub for the client side that holds its ServiceStrategy.
 */
package com.vivo.unionsdk.connection;

import com.vivo.plugin.aidl.IClient;

class RemoteClient extends IClient.Stub {
    final ServiceStrategy owner;

    RemoteClient(ServiceStrategy owner) {
        this.owner = owner;
    }
}
