package com.vivo.plugin.aidl;

interface ISinglePayCallBack {
    void payResult(String transNo, boolean success, String message, String extra1, String extra2);
}
