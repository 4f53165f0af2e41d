/*
 * Maps the banner SDK's callbacks to AdListener codes: show to 3, click to 1, close to 4, and a
 * failure to the SDK's own error code.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.model.AdError;

/**
 * The banner's listener: shows the container once a banner ad has loaded, so that it can be seen and
 * exposed, and hands the banner's events on.
 */
public final class BannerListener implements BannerAdListener {
    final ConfiguredAdLoader helper;
    final AdListener callback;
    final Activity activity;
    final boolean forced;
    final String slotId;
    final ViewGroup container;

    public BannerListener(ConfiguredAdLoader helper, AdListener callback, Activity activity, boolean forced, String slotId,
                           ViewGroup container) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.forced = forced;
        this.slotId = slotId;
        this.container = container;
    }

    @Override
    public void onAdShow() {
        // Ready (3) is reported when the SDK shows the ad, not when it loads.
        callback.onEvent(3);
    }

    @Override
    public void onAdClick() {
        callback.onEvent(1);
    }

    @Override
    public void onAdFailed(AdError error) {
        // Releases first so a failed banner's view is detached before the error is reported. The
        // SDK's code is passed through as it is, so codes other than 3 and 7 can arrive.
        helper.releaseBanner();
        callback.onError(error.getErrorCode());
    }

    @Override
    public void onAdClosed() {
        callback.onEvent(4);
    }

    @Override
    public void onAdDismissed() {
        // BannerAdView calls this when a new ad has loaded, before it shows it in the container
        container.setVisibility(View.VISIBLE);
    }
}
