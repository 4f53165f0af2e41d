package com.vivo.unionsdk.connection;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

class SinglePayResultTask implements Runnable {
    final SinglePayCallback parent;
    final String transNo;
    final boolean success;
    final String message;

    SinglePayResultTask(SinglePayCallback paramSinglePayCallback, String paramString1, boolean paramBoolean,
            String paramString2) {
        parent = paramSinglePayCallback;
        transNo = paramString1;
        success = paramBoolean;
        message = paramString2;
    }

    @Override
    public void run() {
        OrderResultInfo localOrderResultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
        if (success) {
            SdkManager.getInstance().notifyPaySuccess(localOrderResultInfo, false);
            return;
        }
        if (XorStringDecoder.decode("", "").equals(message)) {
            SdkManager.getInstance().notifyPayFailed(localOrderResultInfo, false, false);
            return;
        }
        SdkManager.getInstance().notifyPayError(localOrderResultInfo, message, false);
    }
}
