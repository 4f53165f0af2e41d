package com.vivo.plugin.aidl;

interface IPayAndRechargeCallBack {
    void payResult(String transNo, boolean success, String message, String extra1, String extra2);
    void rechargeResult(String transNo, boolean success, String message, String extra1, String extra2);
}
