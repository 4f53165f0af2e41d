package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.net.RequestTaskUtil;

import java.util.List;

/**
 * A native ad: loads the ads of its position and their material, and hands them to its listener,
 * which lays them out.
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
        if (ads == null || ads.isEmpty()) {
            fetchADFailure(new AdError(108, "no ad"));
            return;
        }
        final ADItemData item = ads.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
                reportAdRequestSuccess(itemData);
                listener.onADLoaded(ads);
            }

            @Override
            public void onFail(AdError error, long costMs) {
                fetchADFailure(translateMDLoadAdError(item, error));
            }
        });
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
