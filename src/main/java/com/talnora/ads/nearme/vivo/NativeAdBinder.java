/*
 * Receives the native ad SDK's result and builds its view. When an ad arrives, it inflates the
 * configured layout, fills the title, description, action text, icon, logo and main image from the
 * first ad, and wires up clicks and the close button. The view then replaces the container's
 * content and is stored as helper.nativeView, so releaseNative can detach it later.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.nativead.NativeAdListener;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.List;

/**
 * The native ad's listener: binds the ad into the layout that the config names.
 */
public final class NativeAdBinder implements NativeAdListener {
    final ConfiguredAdLoader helper;
    final AdListener callback;
    final Activity activity;
    final String slotId;
    final boolean forced;
    final int layoutId;
    final ViewGroup container;
    final int iconId;
    final int titleId;
    final int descId;
    final int imageId;
    final int closeId;
    final int actionId;
    final int logoId;
    final String endTime;
    final int period;

    public NativeAdBinder(ConfiguredAdLoader helper, AdListener callback, Activity activity, String slotId, boolean forced,
                            int layoutId, ViewGroup container, int iconId, int titleId, int descId, int imageId,
                            int closeId, int actionId, int logoId, String endTime, int period) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.slotId = slotId;
        this.forced = forced;
        this.layoutId = layoutId;
        this.container = container;
        this.iconId = iconId;
        this.titleId = titleId;
        this.descId = descId;
        this.imageId = imageId;
        this.closeId = closeId;
        this.actionId = actionId;
        this.logoId = logoId;
        this.endTime = endTime;
        this.period = period;
    }

    @Override
    public void onADLoaded(final VivoNativeAd nativeAd, List<ADItemData> ads) {
        // Error 7 is reported for an empty result or once the end day has passed, and the
        // container is left untouched.
        if (ads.isEmpty() || ConfiguredAdLoader.expired(endTime)) {
            callback.onError(7);
            return;
        }
        // Seconds to milliseconds, for example 30 becomes 30000; zero or a negative period leaves
        // the earlier interval in place.
        if (period > 0) {
            helper.refreshInterval = period * 1000;
        }
        // Only the first ad in the list is shown.
        final ADItemData ad = ads.get(0);
        AdMaterial material = ad.getAdMaterial();
        // Inflated without attaching, so it takes the container's layout params but joins the
        // container only after the old content is removed.
        View view = LayoutInflater.from(activity).inflate(layoutId, container, false);
        ((TextView) view.findViewById(titleId)).setText(material.getTitle());
        ((TextView) view.findViewById(descId)).setText(material.getDesc());
        ((TextView) view.findViewById(actionId)).setText(ad.getAdText());
        ((ImageView) view.findViewById(iconId)).setImageBitmap(MaterialHelper.from().getBitmap(material.getIconUrl()));
        ((ImageView) view.findViewById(logoId)).setImageBitmap(MaterialHelper.from().getBitmap(ad.getAdLogo()));
        // The main image is set only when the material has at least one URL; otherwise the
        // layout's own image stays.
        if (!material.getImageUrls().isEmpty()) {
            ((ImageView) view.findViewById(imageId)).setImageBitmap(MaterialHelper.from().getBitmap(material.getImageUrls().get(0)));
        }
        // A click anywhere on the view reports to the SDK first, then sends event 1.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.onAdClick(ad, v);
                callback.onEvent(1);
            }
        });
        // Close removes the view through releaseNative and then sends event 4.
        view.findViewById(closeId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.releaseNative();
                callback.onEvent(4);
            }
        });
        // Replaces whatever the container held, for example a previous native ad.
        container.removeAllViews();
        container.addView(view);
        helper.nativeView = view;
        // Ready (3) is sent only once the view is in the container.
        callback.onEvent(3);
    }

    @Override
    public void onNoAD(AdError error) {
        // The SDK's error code is passed through as it is.
        callback.onError(error.getErrorCode());
    }
}
