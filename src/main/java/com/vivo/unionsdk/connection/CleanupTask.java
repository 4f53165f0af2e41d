package com.vivo.unionsdk.connection;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.unionsdk.SdkManager;

class CleanupTask implements Runnable {
    final PayController owner;

    CleanupTask(PayController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SdkManager.getInstance().dispatchMessage(XorStringDecoder.decode("Vw==", "g8809tyuk*8"));
    }
}
