package com.vivo.ad.dialog;

import android.app.Activity;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.model.Constants;

public abstract class InterstitialAd extends BaseAd {
    protected InterstitialAdListener listener;
    protected ADItemData currentItem;

    @Override
    public String getReportAdType() {
        return XorStringDecoder.decode("Vg==", "g8809tyuk*8");
    }

    public abstract void load();

    public abstract void show();

    private boolean isClosed = false;

    public InterstitialAd(Activity activity, InterstitialAdParams interstitialAdParam, InterstitialAdListener listener) {
        super(activity, interstitialAdParam);
        this.listener = listener;
    }

    protected void notifyLoaded() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    protected void notifyClicked() {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    protected void notifyDismissed() {
        resetCloseReported();
        if (listener != null) {
            listener.onAdClosed();
        }
        if (!currentItem.getADMarkInfo().isReportClose()) {
            currentItem.getADMarkInfo().setReportClose(true);
            reportAdClosed(currentItem, 6);
        }
    }

    protected void resetCloseReported() {
        isClosed = false;
    }

    protected void onAdShown(ADItemData itemData, int left, int top, int right, int bottom) {
        if (listener != null && !itemData.getADMarkInfo().isReportShow()) {
            itemData.getADMarkInfo().setReportShow(true);
            reportAdShow(itemData, left, top, right, bottom);
            reportAdThirdPartyEvent(itemData, Constants.AdEventType.SHOW, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, left, top, right, bottom);
            listener.onAdShow();
        }
    }

    protected void onAdFailed(AdError error) {
        if (listener != null) {
            // 一次加载的广告失败只上报一次
            if (!isClosed) {
                isClosed = true;
                listener.onAdFailed(error);
            }
        }
    }

    protected void onAdClicked(ADItemData itemData, int clickDownX, int clickDownY, int clickUpX, int clickUpY, boolean byButton) {
        dealClick(itemData, itemData != null && itemData.getNormalAppInfo() != null
                && itemData.getNormalAppInfo().isAutoDownLoad(byButton));

        if (listener != null) {
            reportAdClick(itemData, byButton, clickDownX, clickDownY, clickUpX, clickUpY);
            // 只上报一次三方点击监听
            if (!itemData.getADMarkInfo().isReportClick()) {
                reportAdThirdPartyEvent(itemData, Constants.AdEventType.CLICK, clickDownX, clickDownY, clickUpX, clickUpY, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE);
                itemData.getADMarkInfo().setReportClick(true);
            }
            listener.onAdClick();
        }
    }

}
