package com.talnora.ads.nearme.vivo;

import android.app.Application;

/**
 * Initialises VivoAdController once per process, after the base Application setup.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        VivoAdController.init(this);
    }
}
