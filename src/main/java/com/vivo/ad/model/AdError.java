/*
 * Holds an error code and message, optionally tied to the request that failed. The values are set
 * only in the constructors, and the two-argument form leaves requestId null.
 */
package com.vivo.ad.model;

public class AdError {
    private int errorCode;
    private String errorMsg;
    private String requestId;

    public AdError(int code, String msg) {
        this(code, msg, null);
    }

    public AdError(int code, String msg, String requestId) {
        this.errorCode = code;
        this.errorMsg = msg;
        this.requestId = requestId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }
}
