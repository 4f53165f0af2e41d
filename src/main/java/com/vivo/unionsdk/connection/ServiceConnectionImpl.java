package com.vivo.unionsdk.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.account.LoginInfo;
import com.vivo.sdkplugin.account.LoginInfoManager;
import com.vivo.unionsdk.Logger;
import com.vivo.unionsdk.SdkManager;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;

class ServiceConnectionImpl implements ServiceConnection {

    final ServiceStrategy owner;

    ServiceConnectionImpl(ServiceStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name,
            IBinder binder) {
        owner.service = ExecuteServiceAIDL.Stub.asInterface(binder);
        try {
            if (owner.version < 600) {
                owner.service.registerCallBack(owner.context.getPackageName(),
                        owner.accountCallback, owner.payCallback,
                        owner.context.getResources().getConfiguration().orientation,
                        owner.singlePayCallback);
            } else {
                owner.service.registerClient(owner.client,
                        owner.context.getPackageName(), owner.appId, owner.mode, 2120);
                owner.service.registerProcessDeath(new Binder(), owner.context.getPackageName());
            }
        } catch (RemoteException localRemoteException) {
            Logger.error(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("",
                            "") + owner.activityStarted
                    + XorStringDecoder.decode("", "") + owner.retryCount);
            owner.bindWithRetry();
            localRemoteException.printStackTrace();
            return;
        }
        Logger.info(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "")
                        + owner.bindingPending);
        if (!owner.bindingPending) {
            owner.callback.onStateChanged(0);
        } else {
            CommandClient.getInstance().sendCommandToServer(
                    owner.context.getPackageName(), new ClientReconnectRemoteCommand());
            LoginInfo localLoginInfo = LoginInfoManager.getInstance().getByPackageName(owner.context.getPackageName());
            if (localLoginInfo != null) {
                Logger.debug(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("", "")
                                + localLoginInfo.getId());
                RestoreLoginStateCommand restoreLoginStateCommand =
                        new RestoreLoginStateCommand();
                restoreLoginStateCommand.setCommandPrams(localLoginInfo);
                if (localLoginInfo.hasParent()) {
                    LoginInfo localParentInfo = LoginInfoManager.getInstance().getById(localLoginInfo.getParentId());
                    if (localParentInfo != null) {
                        Logger.debug(XorStringDecoder.decode("", ""),
                                XorStringDecoder.decode("", "")
                                        + localParentInfo.getId());
                        restoreLoginStateCommand.addParentParam(localParentInfo);
                    }
                }
                CommandClient.getInstance().sendCommandToServer(
                        owner.context.getPackageName(), restoreLoginStateCommand);
            }
            if (owner.pendingCommand != null) {
                CommandClient.getInstance().sendCommandToServer(
                        owner.context.getPackageName(), owner.pendingCommand);
                owner.pendingCommand = null;
            }
        }
        owner.bindingPending = false;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.info(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "")
                        + name);
        owner.service = null;
        owner.bindingPending = true;
        SdkManager.getInstance().onServiceDisconnected();
    }
}
