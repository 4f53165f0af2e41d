package com.vivo.unionsdk.connection;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.unionsdk.Logger;

class PayCallback extends IPayAndRechargeCallBack.Stub {
    final ServiceStrategy owner;

    PayCallback(ServiceStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void payResult(String paramString1, boolean paramBoolean, String paramString2,
            String paramString3, String paramString4) {
        Logger.info(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "")
                        + paramString1
                        + XorStringDecoder.decode("", "") + paramString2);
        owner.handler.post(new PayResultTask(this, paramString1, paramBoolean, paramString2));
    }

    @Override
    public void rechargeResult(String paramString1, boolean paramBoolean, String paramString2,
            String paramString3, String paramString4) {
        Logger.info(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("",
                        "") + paramString2);
        owner.handler.post(new RechargeResultTask(this, paramBoolean, paramString2));
    }
}
