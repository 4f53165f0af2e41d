/*
 * Shows a splash ad when the app returns to the foreground. setPlacement must run before the first
 * return, because showSplash builds its params from the stored placement and style each time.
 */
package com.vivo.mobilead.manager;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.listener.HotSplashLifecycleListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

/** Shows a splash ad of the placement when the app comes back to the foreground. */
public class HotSplashManager {
    private static final String TAG = "HotSplashManager";
    private static final HotSplashManager instance = new HotSplashManager();
    private String placementId;
    /**
     * Kept as given; setPlacement does not check it against 1 or 2.
     */
    private int adStyle;
    private HotSplashLifecycleListener lifecycleListener;

    public static HotSplashManager getInstance() {
        return instance;
    }

    /** adStyle is the splash orientation: 1 portrait, 2 landscape. */
    public void setPlacement(String placementId, int adStyle) {
        this.placementId = placementId;
        this.adStyle = adStyle;
    }

    public void setLifecycleListener(HotSplashLifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    public void showSplash(Activity activity) {
        // New params and a new ad are built on every call, so a later setPlacement takes effect on
        // the next return. The fetch timeout passed is 3000.
        SplashAdParams params = new SplashAdParams.Builder(placementId).setSplashOrientation(adStyle)
                .setFetchTimeout(3000).build();
        // The callbacks only log. Whether the ad shows is left entirely to VivoSplashAd.
        new VivoSplashAd(activity, new SplashAdListener() {
            @Override
            public void onADClicked() {
                VADLog.d(TAG, "hot splash clicked");
            }

            @Override
            public void onADDismissed() {
                VADLog.d(TAG, "hot splash dismissed");
            }

            @Override
            public void onADPresent() {
                VADLog.d(TAG, "hot splash shown");
            }

            @Override
            public void onNoAD(AdError error) {
                VADLog.d(TAG, "no hot splash: " + error.getErrorMsg());
            }
        }, params).loadAd();
    }
}
