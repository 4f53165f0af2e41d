package com.vivo.plugin.aidl;

import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;

// The game service's interface (the service app is a host and not part of this project).
interface ExecuteServiceAIDL {
    void registerCallBack(String pkg, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack);
    void registerClient(IClient client, String pkg, String appId, int mode, int sdkVersion);
    void registerProcessDeath(IBinder token, String pkg);
    void sendCommand(String pkg, String command, String params);
}
