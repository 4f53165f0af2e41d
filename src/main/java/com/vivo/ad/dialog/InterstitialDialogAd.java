package com.vivo.ad.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.ad.view.AdActionButton;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.TaskDispatcher;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InterstitialDialogAd extends InterstitialAd {
    private AppAdDialog dialog;
    private List<ADItemData> adQueue = Collections.synchronizedList(new ArrayList<ADItemData>());

    private Activity activity;

    public InterstitialDialogAd(Activity activity, InterstitialAdParams interstitialAdParam,
                                InterstitialAdListener listener) {
        super(activity, interstitialAdParam, listener);
        this.activity = activity;
    }

    @Override
    public void load() {
        fetchAd(4);
    }

    @Override
    public void show() {
        if (dialog != null && dialog.isShowing()) {
            VOpenLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            return;
        }

        if (adQueue.size() == 0) {
            VADLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            return;
        }

        currentItem = adQueue.remove(0);
        AdMaterial sourceMeta = currentItem.getAdMaterial();

        AdDisplayInfo displayInfo = new AdDisplayInfo();
        displayInfo.setTitle(getFitString(sourceMeta.getTitle(), 8));
        displayInfo.setDescription(getFitString(sourceMeta.getDesc(), 15));
        displayInfo.setAppAd(currentItem.isAppAd());
        displayInfo.setRpkAd(currentItem.isRpkAd());
        displayInfo.setAdStyle(currentItem.getAdStyle());
        displayInfo.setTag(currentItem.getTag());
        displayInfo.setAdLogo(currentItem.getAdLogo());
        displayInfo.setAdText(currentItem.getAdText());

        Deeplink deeplinkNormal = currentItem.getNormalDeeplink();
        Deeplink deeplinkRPK = currentItem.getRpkDeeplink();
        displayInfo.setHasNormalDeeplink(deeplinkNormal != null && 1 == deeplinkNormal.getStatus());
        displayInfo.setHasRpkDeeplink(deeplinkRPK != null && 1 == deeplinkRPK.getStatus());
        displayInfo.setMaterialType(currentItem.getMaterialType());

        Bitmap displayBitmap = MaterialHelper.from().getBitmap(sourceMeta.getImageUrls().get(0));
        if (displayBitmap == null) {
            fetchADFailure(new AdError(105, XorStringDecoder.decode("", ""), currentItem.getRequestID()));
            return;
        }

        // 应用或快应用广告且素材类型为 20 时作为图标展示
        if ((currentItem.isAppAd() || currentItem.isRpkAd()) && currentItem.getMaterialType() == 20) {
            displayInfo.setIcon(displayBitmap);
        } else {
            displayInfo.setImage(displayBitmap);
        }
        NormalAppInfo appInfo = currentItem.getNormalAppInfo();

        dialog = new AppAdDialog(mContext, appInfo, displayInfo, new ADWidgetClickListener() {
            @Override
            public void onADWidgetClick(View view, int clickDownX, int clickDownY, int clickUpX, int clickUpY, boolean isFastClick) {
                VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + clickUpX + " " + clickUpY + " " + clickDownX + " " + clickDownY);
                onAdClicked(currentItem, clickDownX, clickDownY, clickUpX, clickUpY, view instanceof AdActionButton);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                VADLog.d(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                notifyDismissed();
            }
        });

        dialog.setShowListener(new AppAdDialog.ShowPositionListener() {
            @Override
            public void onPositionReady(DialogInterface dialog, int left, int top, int right, int bottom) {
                onAdShown(currentItem, left, top, right, bottom);
                if (listener != null) {
                    listener.onAdDisplayed();
                }
            }
        });
        AdConfig adConfig = currentItem.getAdConfig();
        if (adConfig != null && dialog != null) {
            dialog.setLayoutMode(adConfig.getInterstitialStyle());
        }

        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void fetchADFailure(final AdError error) {
        if (adQueue != null && adQueue.size() > 0) {
            notifyLoaded();
        } else {
            reportAdRequestFailed(error);
            TaskDispatcher.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    onAdFailed(error);
                }
            });
        }
    }

    @Override
    public void fetchADSuccess(List<ADItemData> adItemDataList) {
        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
        if (adItemDataList == null || adItemDataList.size() == 0) {
            fetchADFailure(new AdError(108, XorStringDecoder.decode("", "")));
            return;
        }
        final ADItemData item = adItemDataList.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onFail(AdError error, long requestDuration) {
                fetchADFailure(translateMDLoadAdError(item, error));
            }

            @Override
            public void onSuccess(ADItemData item) {
                adQueue.add(item);
                reportAdThirdPartyEvent(item, Constants.AdEventType.LOADED);
                reportAdRequestSuccess(item);
                notifyLoaded();
            }
        });

        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + !TextUtils.isEmpty(item.getAdLogo()));
        if (!TextUtils.isEmpty(item.getAdLogo())) {
            fetchADMarkLogo(item, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onFail(AdError error) {
                    VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + error.getErrorCode());
                    VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + error.getErrorMsg());
                }

                @Override
                public void onSuccess() {
                    VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                }
            });
        }
    }

    @Override
    public int getAdType() {
        return 4;
    }
}
