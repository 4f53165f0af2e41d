/*
 * Shared base of every ad format. Subclasses call fetchAd, which builds the request URL, reads the
 * JSON "ads" array on a worker thread, and hands the parsed list or an AdError to the abstract
 * fetchADSuccess or fetchADFailure on the main thread. Materials and logos are downloaded the same
 * way, with their listeners always called back on the main thread. dealClick picks an Intent by ad
 * kind. Each report method builds one parameter map with position, type, request and ad ids and
 * passes it to EventManager under an event name.
 */
package com.vivo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.cache2.AppUsageMonitor;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.manager.EventManager;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.web.bridge.LandingPageActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The base of every ad format: asks the ad server (Constants.getServerUrl) for the ads of its position,
 * downloads their images, reports their events and opens what a clicked ad points to.
 */
public abstract class BaseAd {
    private static final String TAG = "BaseAd";
    /** Marks a coordinate of reportAdThirdPartyEvent that doesn't apply. */
    protected static final int NO_VALUE = -999;

    protected Context mContext;
    protected String positionId;
    /**
     * Bound to the main looper, so every listener and abstract callback runs on the UI thread,
     * whatever thread WorkerThread uses.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BaseAd(Activity activity, BannerAdParams params) {
        this(activity, params.getPositionId());
    }

    public BaseAd(Activity activity, InterstitialAdParams params) {
        this(activity, params.getPositionId());
    }

    /**
     * mContext is the activity itself and is held for this object's lifetime; dealClick starts
     * activities from it.
     */
    protected BaseAd(Activity activity, String positionId) {
        this.mContext = activity;
        this.positionId = positionId;
    }

    public abstract String getReportAdType();

    public abstract int getAdType();

    public abstract void fetchADSuccess(List<ADItemData> ads);

    public abstract void fetchADFailure(AdError error);

    /** Asks the ad server for ads of this position and type; answers on the main thread. */
    protected void fetchAd(final int adType) {
        // A fresh random id per request ties the parsed ads, any AdError and later reports of
        // these ads to one request.
        final String requestId = UUID.randomUUID().toString();
        // The builder percent-encodes each query value; appId is the manager's id turned into
        // text.
        final String url = Uri.parse(Constants.getServerUrl() + "/ad").buildUpon()
                .appendQueryParameter("posId", positionId)
                .appendQueryParameter("adType", String.valueOf(adType))
                .appendQueryParameter("requestId", requestId)
                .appendQueryParameter("appId", String.valueOf(VivoAdManager.getInstance().getVivoAppID()))
                .build().toString();
        WorkerThread.submitOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    // Bad JSON, a missing "ads" key or a network failure all throw into the catch.
                    // An empty array still counts as success, with an empty list.
                    JSONArray array = new JSONObject(new String(RequestTaskUtil.fetch(url), "UTF-8")).getJSONArray("ads");
                    final List<ADItemData> ads = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ads.add(new ADItemData(array.getJSONObject(i), requestId));
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fetchADSuccess(ads);
                        }
                    });
                } catch (Exception e) {
                    // Every kind of failure gets RequestTaskUtil.REQUEST_FAILED; the cause appears
                    // only in the message.
                    final AdError error = new AdError(RequestTaskUtil.REQUEST_FAILED, "ad request failed: " + e.getMessage(), requestId);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            fetchADFailure(error);
                        }
                    });
                }
            }
        });
    }

    /** Downloads the ad's images and icon through MaterialHelper. */
    protected void fetchADMaterial(final ADItemData item, final RequestTaskUtil.ADMaterialsLoadListener listener) {
        final long start = System.currentTimeMillis();
        WorkerThread.submitOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    // The image urls are copied into a new list, so adding the icon leaves the
                    // ad's own list unchanged.
                    List<String> urls = new ArrayList<>(item.getAdMaterial().getImageUrls());
                    if (!TextUtils.isEmpty(item.getAdMaterial().getIconUrl())) {
                        urls.add(item.getAdMaterial().getIconUrl());
                    }
                    // Downloads run one after another. The first failure skips the rest and
                    // reports onFail instead of onSuccess.
                    for (String url : urls) {
                        MaterialHelper.from().download(url);
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(item);
                        }
                    });
                } catch (Exception e) {
                    final AdError error = new AdError(RequestTaskUtil.REQUEST_FAILED, e.getMessage(), item.getRequestID());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The elapsed time runs from the fetchADMaterial call to this
                            // main-thread callback, so it includes the queueing delay.
                            listener.onFail(error, System.currentTimeMillis() - start);
                        }
                    });
                }
            }
        });
    }

    /** Downloads the ad's logo through MaterialHelper. */
    protected void fetchADMarkLogo(final ADItemData item, final RequestTaskUtil.ADMarkLogoLoadListener listener) {
        WorkerThread.submitOnExecutor(new Runnable() {
            @Override
            public void run() {
                try {
                    MaterialHelper.from().download(item.getAdLogo());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                } catch (Exception e) {
                    final AdError error = new AdError(RequestTaskUtil.REQUEST_FAILED, e.getMessage(), item.getRequestID());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(error);
                        }
                    });
                }
            }
        });
    }

    /** The text cut to maxLength characters, with "..." where it was cut. */
    protected String getFitString(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        // Example: ("abcdef", 4) gives "abcd...", and a 4-character text comes back as is. A cut
        // result is maxLength + 3 characters long.
        return text.length() > maxLength ? text.substring(0, maxLength) + "..." : text;
    }

    /** The error with the request id of the ad, where it has none of its own. */
    protected AdError carryADInfoToADError(ADItemData item, AdError error) {
        // An error that already has a request id is returned as is. Otherwise a copy carries the
        // ad's id, with the same code and message.
        if (item == null || !TextUtils.isEmpty(error.getRequestId())) {
            return error;
        }
        return new AdError(error.getErrorCode(), error.getErrorMsg(), item.getRequestID());
    }

    /** A failed material download as the ad's load error: code 105 with the ad's request id. */
    protected AdError translateMDLoadAdError(ADItemData item, AdError error) {
        // The original error code is dropped; only its message survives, after the prefix.
        return new AdError(105, "material load failed: " + error.getErrorMsg(), item.getRequestID());
    }

    /**
     * Opens what the ad points to: an installed app through its deeplink or launcher; a missing app's
     * download (at once when autoDownload, else its page), tracked by AppUsageMonitor; an installed
     * quick app through its deeplink; any other ad's landing page.
     */
    protected void dealClick(ADItemData item, boolean autoDownload) {
        // A null ad does nothing: no intent and no tracking.
        if (item == null) {
            return;
        }
        NormalAppInfo app = item.getNormalAppInfo();
        Deeplink rpkDeeplink = item.getRpkDeeplink();
        Intent intent;
        if (item.isAppAd() && app != null) {
            Deeplink deeplink = item.getNormalDeeplink();
            if (CommonHelper.isAppInstalled(mContext, app.getAppPackage())) {
                // The deeplink is used only when its status is 1. Otherwise the package's launcher
                // intent is used, which Android returns as null for a package with no launcher
                // activity.
                intent = deeplink != null && deeplink.getStatus() == 1
                        ? new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink.getUrl()))
                        : mContext.getPackageManager().getLaunchIntentForPackage(app.getAppPackage());
            } else {
                // The package is tracked and the receiver registered before any intent starts,
                // even when starting it then fails.
                AppUsageMonitor.getInstance().trackPackage(app.getAppPackage());
                AppUsageMonitor.getInstance().registerPackageReceiver();
                intent = autoDownload ? new Intent(Intent.ACTION_VIEW, Uri.parse(app.getDownloadUrl()))
                        : landingPage(app.getDownloadUrl());
            }
        } else if (item.isRpkAd() && rpkDeeplink != null && rpkDeeplink.getStatus() == 1) {
            // A quick-app ad without a deeplink of status 1 falls through to the landing page with
            // the ad's link url.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(rpkDeeplink.getUrl()));
        } else {
            intent = landingPage(item.getLinkUrl());
        }
        // Exceptions from startActivity are logged and not passed to the caller.
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            VADLog.e(TAG, "cannot open the ad's target", e);
        }
    }

    /**
     * Opens the url inside LandingPageActivity, in this app.
     */
    private Intent landingPage(String url) {
        return new Intent(mContext, LandingPageActivity.class).putExtra(LandingPageActivity.EXTRA_URL, url);
    }

    /**
     * Position, type and ad id are percent-encoded, but the request id goes in as is. A null item
     * gives only the position and type.
     */
    private Map<String, String> eventParams(ADItemData item) {
        Map<String, String> params = new HashMap<>();
        params.put("posId", Uri.encode(positionId));
        params.put("adType", Uri.encode(getReportAdType()));
        if (item != null) {
            params.put("requestId", item.getRequestID());
            params.put("adId", Uri.encode(item.getAdId()));
        }
        return params;
    }

    private void reportServerEvent(String name, Map<String, String> params) {
        EventManager.getInstance().reportServerEvent(name, params);
    }

    /**
     * The coordinates go in as plain numbers; unlike the third-party path, NO_VALUE is not
     * filtered out.
     */
    private void putArea(Map<String, String> params, int left, int top, int right, int bottom) {
        params.put("x1", String.valueOf(left));
        params.put("y1", String.valueOf(top));
        params.put("x2", String.valueOf(right));
        params.put("y2", String.valueOf(bottom));
    }

    protected void reportAdShow(ADItemData item, int left, int top, int right, int bottom) {
        Map<String, String> params = eventParams(item);
        putArea(params, left, top, right, bottom);
        reportServerEvent("show", params);
    }

    protected void reportAdClick(ADItemData item, boolean byButton, int x1, int y1, int x2, int y2) {
        Map<String, String> params = eventParams(item);
        putArea(params, x1, y1, x2, y2);
        params.put("button", String.valueOf(byButton));
        reportServerEvent("click", params);
    }

    protected void reportAdClosed(ADItemData item, int reason) {
        Map<String, String> params = eventParams(item);
        params.put("reason", String.valueOf(reason));
        reportServerEvent("close", params);
    }

    protected void reportBannerError(ADItemData item, int code) {
        Map<String, String> params = eventParams(item);
        params.put("code", String.valueOf(code));
        reportServerEvent("error", params);
    }

    /**
     * A failed request has no ad, so its request id comes from the error.
     */
    protected void reportAdRequestFailed(AdError error) {
        Map<String, String> params = eventParams(null);
        params.put("requestId", error.getRequestId());
        params.put("code", String.valueOf(error.getErrorCode()));
        reportServerEvent("request_failed", params);
    }

    protected void reportAdRequestSuccess(ADItemData item) {
        reportServerEvent("request_success", eventParams(item));
    }

    /**
     * All eight coordinates are NO_VALUE, so the tracker urls are sent with no coordinate
     * parameters.
     */
    protected void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type) {
        reportAdThirdPartyEvent(item, type, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE, NO_VALUE);
    }

    /** Sends the ad's third-party tracking urls of the event, with the click and the shown area where they apply. */
    protected void reportAdThirdPartyEvent(ADItemData item, Constants.AdEventType type, int clickX1, int clickY1,
                                           int clickX2, int clickY2, int showX1, int showY1, int showX2, int showY2) {
        // Names and values are paired by index, so both arrays must keep the same length and
        // order.
        String[] names = {"cx1", "cy1", "cx2", "cy2", "sx1", "sy1", "sx2", "sy2"};
        int[] values = {clickX1, clickY1, clickX2, clickY2, showX1, showY1, showX2, showY2};
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            // Example: a click at (10, 20, 30, 40) with no shown area fills only cx1, cy1, cx2 and
            // cy2.
            if (values[i] != NO_VALUE) {
                params.put(names[i], String.valueOf(values[i]));
            }
        }
        // Each tracker url of this event type becomes its own EventRecord tagged "third_party";
        // the item must not be null.
        for (String url : item.getTrackers(type)) {
            EventRecord event = new EventRecord(EventRecord.replaceParams(url, params), "third_party");
            event.setEventType(type);
            EventManager.getInstance().reportEvent(event);
        }
    }
}
