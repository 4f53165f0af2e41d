/*
 * Public handle of a banner. It creates the BannerAdContainer at once, exposes it as the View to
 * add to a layout, and forwards destroy to it.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.banner.BannerAdListener;
import com.vivo.ad.banner.BannerAdContainer;

public class VivoBannerAd {
    private final BannerAdContainer adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, BannerAdListener listener) {
        adView = new BannerAdContainer(activity, params, listener);
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Forwards to the container. The same view keeps being returned by getAdView afterwards.
     */
    public void destroy() {
        adView.destroy();
    }
}
