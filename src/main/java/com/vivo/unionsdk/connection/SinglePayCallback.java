package com.vivo.unionsdk.connection;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.Logger;

class SinglePayCallback extends ISinglePayCallBack.Stub {
    final ServiceStrategy owner;

    SinglePayCallback(ServiceStrategy owner) {
        this.owner = owner;
    }

    @Override
    public void payResult(String paramString1, boolean paramBoolean, String paramString2,
            String paramString3, String paramString4) {
        Logger.info(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("",
                        "") + paramString1
                        + XorStringDecoder.decode("", "") + paramString2);
        owner.handler.post(new SinglePayResultTask(this, paramString1, paramBoolean, paramString2));
    }
}
