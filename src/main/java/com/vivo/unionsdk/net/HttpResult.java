package com.vivo.unionsdk.net;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class HttpResult {
    private boolean initialized = false;
    private int code = -1;
    private String message;

    public HttpResult(int code) {
        this.code = code;
        if (code == 0) {
            this.message = XorStringDecoder.decode("", "");
        }
    }

    public int getCode() {
        return code;
    }
}
