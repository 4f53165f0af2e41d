package com.vivo.unionsdk.connection;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.SdkManager;

class RechargeResultTask implements Runnable {
    final PayCallback parent;
    final boolean success;
    final String message;

    RechargeResultTask(PayCallback paramPayCallback, boolean paramBoolean, String paramString) {
        parent = paramPayCallback;
        success = paramBoolean;
        message = paramString;
    }

    @Override
    public void run() {
        if (success) {
            SdkManager.getInstance().notifyPaySuccess(null, false);
            return;
        }
        if (XorStringDecoder.decode("", "").equals(message)) {
            SdkManager.getInstance().notifyPayFailed(null, false, false);
            return;
        }
        SdkManager.getInstance().notifyPayError(null, message, false);
    }
}
