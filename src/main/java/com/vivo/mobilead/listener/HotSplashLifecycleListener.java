/*
 * Detects returns to the foreground by counting started activities and triggers a hot splash ad on
 * each return.
 */
package com.vivo.mobilead.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vivo.mobilead.manager.HotSplashManager;

/** Counts the started activities; when the app comes back from the background, HotSplashManager shows a splash ad. */
public class HotSplashLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private int startedCount;
    private boolean inBackground;

    @Override
    public void onActivityStarted(Activity activity) {
        // Switching from activity A to B starts B before A stops, so the count goes 1, 2, 1 and no
        // splash shows. Only a start after the count reached 0 shows one. The first launch shows
        // none because inBackground begins false.
        if (++startedCount == 1 && inBackground) {
            inBackground = false;
            HotSplashManager.getInstance().showSplash(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // registered while an activity was started already, the count may go below 0
        if (--startedCount <= 0) {
            startedCount = 0;
            // Set whenever the count reaches 0, meaning no activity is visible. The next start
            // that brings the count to 1 consumes it.
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
