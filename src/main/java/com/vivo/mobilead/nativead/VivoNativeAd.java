/*
 * Chains the steps of a native ad load through callbacks: loadAd requests ads of type 5,
 * fetchADSuccess downloads the first ad's material and then its logo when it has one, and only
 * then does the listener get the list. Every failure, an empty answer included, goes through
 * fetchADFailure, which reports the error before telling the listener.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.DeviceInfo;

import java.util.List;

/**
 * A native ad: loads the ads of its position, their material and logo, and hands them to its listener,
 * which lays them out and hands their clicks back.
 */
public class VivoNativeAd extends BaseAd {
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params.getPositionId());
        this.listener = listener;
    }

    public void loadAd() {
        fetchAd(5);
    }

    @Override
    public void fetchADSuccess(final List<ADItemData> ads) {
        // A null or empty answer fails with code 108 instead of reaching onADLoaded.
        if (ads == null || ads.isEmpty()) {
            fetchADFailure(new AdError(108, "no ad"));
            return;
        }
        // Only the first ad's material and logo are loaded, though the listener receives the whole
        // list.
        final ADItemData item = ads.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
                reportAdRequestSuccess(itemData);
                if (TextUtils.isEmpty(itemData.getAdLogo())) {
                    listener.onADLoaded(VivoNativeAd.this, ads);
                    return;
                }
                fetchADMarkLogo(itemData, new RequestTaskUtil.ADMarkLogoLoadListener() {
                    @Override
                    public void onSuccess() {
                        listener.onADLoaded(VivoNativeAd.this, ads);
                    }

                    @Override
                    public void onFail(AdError error) {
                        // the ad shows without its logo
                        listener.onADLoaded(VivoNativeAd.this, ads);
                    }
                });
            }

            @Override
            public void onFail(AdError error, long costMs) {
                // The material error is translated against the first ad before it is reported.
                fetchADFailure(translateMDLoadAdError(item, error));
            }
        });
    }

    /** Opens what the clicked ad points to and reports the click with the view's area. */
    public void onAdClick(ADItemData item, View view) {
        // The corners are read before dealClick, so the reported area is where the view was at
        // click time; e.g. a 300x200 view at (10, 50) reports 10, 50, 310, 250.
        int[] leftTop = DeviceInfo.getLeftTop(view);
        int[] rightBottom = DeviceInfo.getRightBottom(view);
        dealClick(item, false);
        reportAdClick(item, false, leftTop[0], leftTop[1], rightBottom[0], rightBottom[1]);
    }

    @Override
    public void fetchADFailure(AdError error) {
        reportAdRequestFailed(error);
        listener.onNoAD(error);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }
}
