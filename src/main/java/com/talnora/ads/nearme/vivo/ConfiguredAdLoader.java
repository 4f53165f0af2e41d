/*
 * Holds the state shared by the config callbacks and starts each kind of ad. loadBanner and
 * loadFallback fetch the remote config with the app ID and hand it to their callbacks, which write
 * adStyle, adLayout and their own slot rotators here, then call back into the load methods. The
 * banner and native views are kept so that releaseBanner and releaseNative can detach them before
 * the next load. Reward videos are counted per local calendar day against the config's daily
 * limit.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.dialog.InterstitialAdListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.rewardvideo.RewardVideoAd;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Loads the ads that the remote config asks for: {@link BannerConfigCallback} for the banner slot,
 * {@link FallbackConfigCallback} for the fallback slot, {@link SplashConfigCallback} for a splash in its place.
 */
public class ConfiguredAdLoader {

    int adStyle;
    int adLayout;
    /**
     * Set in milliseconds by NativeAdBinder from the config's period in seconds.
     */
    int refreshInterval;
    final SlotRotator config = new SlotRotator();
    /**
     * A separate rotator, so the banner and fallback slot lists and their source strings never
     * overwrite each other.
     */
    final SlotRotator fallbackConfig = new SlotRotator();
    VivoBannerAd bannerAd;
    View bannerView;
    View nativeView;
    boolean fallbackEnabled = true;
    VivoSplashAd splashAd;
    /**
     * rewardDay and rewardShows form a per-day counter; loadReward resets it when the formatted
     * date changes.
     */
    private String rewardDay;
    private int rewardShows;

    void loadBanner(Activity activity, ViewGroup container, AdListener listener, String slotId) {
        // The config response goes to BannerConfigCallback, which picks the slot and loads the ad.
        VivoSdkLoader.fetch(activity, VivoAdManager.getInstance().getVivoAppID(),
                new BannerConfigCallback(this, listener, slotId, activity, container));
    }

    void loadFallback(Activity activity, AdListener listener, String slotId) {
        VivoSdkLoader.fetch(activity, VivoAdManager.getInstance().getVivoAppID(),
                new FallbackConfigCallback(this, listener, slotId, activity));
    }

    /**
     * Can be called when nothing is loaded, since each step checks for null first.
     */
    void releaseBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        detach(bannerView);
        bannerView = null;
    }

    void releaseNative() {
        detach(nativeView);
        nativeView = null;
    }

    /**
     * Removes the view only when its parent is a ViewGroup; a detached or null view is left alone.
     */
    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A container of its own at the bottom of the activity, for an ad that the game's container can't hold.
     */
    ViewGroup prepareContainer(Activity activity, ViewGroup group) {
        // Full width, content height, gravity bottom, laid over the activity's existing content.
        FrameLayout layout = new FrameLayout(activity);
        activity.addContentView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return layout;
    }

    /**
     * Compares the day strings lexically, which matches calendar order for the same yyyy-MM-dd
     * form. The end day itself still counts as not expired; only later days do. A null or empty
     * end time never expires.
     */
    static boolean expired(String endTime) {
        return endTime != null && endTime.length() > 0
                && new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()).compareTo(endTime) > 0;
    }

    void loadReward(Activity activity, String slotId, boolean force, String endTime, final AdListener listener, int dailyLimit) {
        // The day is taken in the default time zone, so the counter resets at local midnight.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (!today.equals(rewardDay)) {
            rewardDay = today;
            rewardShows = 0;
        }
        // Example: with dailyLimit 3 and rewardShows already 3, error 7 is reported and nothing
        // loads. A dailyLimit of 0 or less means no limit.
        if (expired(endTime) || (dailyLimit > 0 && rewardShows >= dailyLimit)) {
            listener.onError(7);
            return;
        }
        new RewardVideoAd(activity, slotId, new InterstitialAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdDisplayed() {
            }

            @Override
            public void onAdShow() {
                // Counted when the ad is shown, not when it loads, so failed loads don't use up
                // the daily allowance.
                rewardShows++;
                listener.onEvent(3);
            }

            @Override
            public void onAdClick() {
                listener.onEvent(1);
            }

            @Override
            public void onAdClosed() {
                listener.onEvent(4);
            }

            @Override
            public void onAdFailed(AdError error) {
                listener.onError(error.getErrorCode());
            }
        }).load();
    }

    void loadSplash(Activity activity, String slotId, boolean force, boolean showAfter, final AdListener listener) {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(slotId);
        // Waits up to 3000 ms for an ad. Orientation 1 is passed for portrait and 2 for any other
        // orientation.
        builder.setFetchTimeout(3000);
        builder.setSplashOrientation(
                activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2);
        // Kept on the loader; the SDK's splash callbacks are mapped to the same 1, 4 and 3 event
        // codes and to onError.
        splashAd = new VivoSplashAd(activity, new SplashAdListener() {
            @Override
            public void onADClicked() {
                listener.onEvent(1);
            }

            @Override
            public void onADDismissed() {
                listener.onEvent(4);
            }

            @Override
            public void onADPresent() {
                listener.onEvent(3);
            }

            @Override
            public void onNoAD(AdError error) {
                listener.onError(error.getErrorCode());
            }
        }, builder.build());
        splashAd.loadAd();
    }

    /**
     * Stand-in for a third-party ad network's slot (an ad service is not rebuilt, and no such network is
     * part of this code): the slot has no ad.
     */
    void loadThirdParty(Activity activity, AdListener listener, String slotId) {
        listener.onError(7);
    }
}
