package com.vivo.unionsdk.net;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class HttpResult {
    private boolean initialized = false;
    private int code = -1;
    private String message;

    public HttpResult(int paramInt) {
        code = paramInt;
        if (paramInt == 0) {
            this.message = XorStringDecoder.decode("", "");
        }
    }

    public int getCode() {
        return code;
    }
}
