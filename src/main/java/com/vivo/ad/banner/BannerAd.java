package com.vivo.ad.banner;

import android.app.Activity;
import android.view.View;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.model.Constants;

public abstract class BannerAd extends BaseAd {
    public BannerAd(Activity activity, BannerAdParams bannerAdParam, BannerAdListener listener){
        super(activity, bannerAdParam);
        this.listener = listener;
    }

    protected boolean visible = true;
    protected BannerAdListener listener;
    private boolean isClosed = false;

    public abstract View getAdView();

    public abstract void refreshAd(int interval);

    public void onAdClicked(ADItemData itemData, int clickDownX, int clickDownY, int clickUpX, int clickUpY, boolean byButton) {
        dealClick(itemData, itemData != null && itemData.getNormalAppInfo() != null
                && itemData.getNormalAppInfo().isAutoDownLoad(byButton));

        if (listener != null && itemData != null) {
            reportAdClick(itemData, byButton, clickDownX, clickDownY, clickUpX, clickUpY);
            // 只上报一次三方点击监听
            if (!itemData.getADMarkInfo().isReportClick()) {
                reportAdThirdPartyEvent(itemData, Constants.AdEventType.CLICK, clickDownX, clickDownY, clickUpX, clickUpY, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE);
                itemData.getADMarkInfo().setReportClick(true);
            }

            listener.onAdClick();
        }
    }

    public void onAdShown(ADItemData itemData, int left, int top, int right, int bottom) {
        if (listener != null) {
            if (itemData != null && !itemData.getADMarkInfo().isReportShow()) {
                itemData.getADMarkInfo().setReportShow(true);
                reportAdShow(itemData, left, top, right, bottom);
                reportAdThirdPartyEvent(itemData, Constants.AdEventType.SHOW, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, left, top, right, bottom);
                listener.onAdShow();
            }

        }
    }

    public void onAdFailed(AdError error) {
        if (listener != null) {
            // 一次加载的广告失败只上报一次
            if (!isClosed) {
                isClosed = true;
                listener.onAdFailed(error);
            }
        }
    }

    public void close(ADItemData itemData) {
        if (listener != null) {
            listener.onAdClosed();
        }

        if (itemData != null && !itemData.getADMarkInfo().isReportClose()) {
            reportAdClosed(itemData, 4);
            itemData.getADMarkInfo().setReportClose(true);
        }

        release();
    }

    protected void resetCloseReported() {
        isClosed = false;
    }

    public void notifyDismiss() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    public abstract void release();

    @Override
    public String getReportAdType() {
        return XorStringDecoder.decode("VQ==", "g8809tyuk*8");
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
