package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.widget.Toast;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

final class ExitRunnable implements Runnable {

    final VivoAdController controller;
    final Activity activity;

    ExitRunnable(VivoAdController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean doubleClick;
        if (System.currentTimeMillis() - controller.lastExitTime > 2000) {
            controller.lastExitTime = System.currentTimeMillis();
            doubleClick = false;
        } else {
            doubleClick = true;
        }
        if (doubleClick) {
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    activity.finish();
                }

                @Override
                public void onExitCancel() {
                    // 不退出
                }
            });
        } else {
            String tip = StringSource.decode("", "");
            Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
        }
    }

}
