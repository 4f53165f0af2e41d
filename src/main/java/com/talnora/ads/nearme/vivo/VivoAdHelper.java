/*
 * Static entry points for banner and interstitial ads. Banners go through one shared
 * ConfiguredAdLoader. A single interstitial dialog ad lives in static fields: each load replaces
 * the previous ad and its callback, and readiness becomes true only when the SDK reports that ad
 * ready. Showing reuses the loaded ad but sends its later events to the new callback.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import com.vivo.ad.dialog.InterstitialAdListener;
import com.vivo.ad.dialog.InterstitialDialogAd;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.interstitial.InterstitialAdParams;

/**
 * The app's ads: the splash, the bottom banner and the interstitial.
 */
public final class VivoAdHelper {

    public static String splashPositionId;
    public static Class<?> mainActivity;

    static final ConfiguredAdLoader helper = new ConfiguredAdLoader();

    private static InterstitialDialogAd interstitialAd;
    private static boolean interstitialReady;
    private static AdCallback interstitialCallback;

    public static void init(String splashPositionId, Class<?> mainActivity) {
        VivoAdHelper.splashPositionId = splashPositionId;
        VivoAdHelper.mainActivity = mainActivity;
    }

    public static void loadBanner(Activity activity, LinearLayout container, final AdCallback callback, String positionId) {
        helper.loadBanner(activity, container, new AdListener() {
            @Override
            public void onEvent(int event) {
                // Banner events are passed on, but banner errors are only logged, so the caller's
                // callback never hears of them.
                callback.onEvent(event);
            }

            @Override
            public void onError(int code) {
                Log.i(LogTag.TAG, "banner error " + code);
            }
        }, positionId);
    }

    public static int getRefreshInterval() {
        return helper.refreshInterval;
    }

    public static void loadInterstitial(Activity activity, AdCallback callback, String positionId) {
        // Cleared before the new request, so isInterstitialReady stays false until onAdReady fires
        // for this ad.
        interstitialReady = false;
        interstitialCallback = callback;
        interstitialAd = new InterstitialDialogAd(activity, new InterstitialAdParams(positionId), new InterstitialAdListener() {
            @Override
            public void onAdReady() {
                interstitialReady = true;
                // Event codes here: 3 ready, 1 click, 4 closed or failed.
                interstitialCallback.onEvent(3);
            }

            @Override
            public void onAdDisplayed() {
            }

            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClick() {
                // Every listener method reads the static callback at event time, so a later show
                // or load changes who receives this ad's events.
                interstitialCallback.onEvent(1);
            }

            @Override
            public void onAdClosed() {
                interstitialCallback.onEvent(4);
            }

            @Override
            public void onAdFailed(AdError error) {
                // A load failure uses the same code 4 as a close, so callers can't tell them
                // apart.
                interstitialCallback.onEvent(4);
            }
        });
        interstitialAd.load();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady && interstitialAd != null;
    }

    public static void showInterstitial(Activity activity, AdCallback callback, String positionId) {
        // Readiness is not checked here; nothing happens only when no ad was ever loaded or it was
        // destroyed. The activity and positionId are ignored.
        if (interstitialAd != null) {
            interstitialCallback = callback;
            interstitialAd.show();
        }
    }

    public static void showAd(Activity activity, AdCallback callback) {
        showInterstitial(activity, callback, "");
    }

    public static void destroyInterstitial() {
        // Only the reference is dropped; no method is called on the ad object.
        interstitialAd = null;
        interstitialReady = false;
    }

    public static void closeBanner() {
        helper.releaseBanner();
    }
}
