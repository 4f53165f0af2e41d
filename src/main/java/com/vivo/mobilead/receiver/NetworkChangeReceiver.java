package com.vivo.mobilead.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.device.NetworkTypeUtil;
import com.vivo.mobilead.manager.EventManager;
import com.vivo.mobilead.util.VADLog;

/**
 * 网络监听广播
 */

public class NetworkChangeReceiver extends BroadcastReceiver {

    // 标识网络状态
    private boolean connectionHandled = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));

        if (connectionHandled) {//不在响应网络状态的变化，直接返回
            VADLog.w(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            return;
        }

        int netWorkType = NetworkTypeUtil.getNetworkType(context);//获取当前网络类型
        if (netWorkType != 0) {//当前网络已连接
            VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            connectionHandled = true;// 标识网络状态
            EventManager.getInstance().onNetworkConnected();
            EventManager.getInstance().reportPendingEvents();
        }
    }
}
