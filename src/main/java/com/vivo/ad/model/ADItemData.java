/*
 * Parses one ad object of the server's JSON answer in the constructor and afterwards only hands
 * the values out; the report flags in ADMarkInfo are the only part that changes later. Nested
 * objects become AdMaterial, NormalAppInfo, Deeplink and AdConfig. The tracker map stays raw JSON
 * until getTrackers reads the list for one event.
 */
package com.vivo.ad.model;

import com.vivo.mobilead.model.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One ad of the ad server's answer (the format is in stubs/com/vivo/stub/AdServer.java). */
public class ADItemData {
    private String requestID;
    private String adId;
    private int adStyle;
    private int materialType;
    private String adLogo;
    private String adText;
    private String tag;
    private String linkUrl;
    private AdMaterial adMaterial;
    private NormalAppInfo normalAppInfo;
    private Deeplink normalDeeplink;
    private Deeplink rpkDeeplink;
    private AdConfig adConfig;
    private JSONObject trackers;
    /**
     * Every parsed ad gets its own flags, all false at first, so reporting state is kept per item.
     */
    private ADMarkInfo markInfo = new ADMarkInfo();

    /**
     * The opt readers never throw. A missing key gives an empty string or 0, so an ad without
     * adStyle is neither an app ad nor an rpk ad. A missing nested object leaves its field null,
     * and callers must check for that before use.
     */
    public ADItemData(JSONObject json, String requestID) {
        this.requestID = requestID;
        adId = json.optString("id");
        adStyle = json.optInt("adStyle");
        materialType = json.optInt("materialType");
        adLogo = json.optString("adLogo");
        adText = json.optString("adText");
        tag = json.optString("tag");
        linkUrl = json.optString("linkUrl");
        JSONObject material = json.optJSONObject("material");
        adMaterial = material == null ? null : new AdMaterial(material);
        JSONObject app = json.optJSONObject("appInfo");
        normalAppInfo = app == null ? null : new NormalAppInfo(app);
        JSONObject deeplink = json.optJSONObject("deeplink");
        normalDeeplink = deeplink == null ? null : new Deeplink(deeplink);
        JSONObject rpk = json.optJSONObject("rpkDeeplink");
        rpkDeeplink = rpk == null ? null : new Deeplink(rpk);
        JSONObject config = json.optJSONObject("config");
        adConfig = config == null ? null : new AdConfig(config);
        trackers = json.optJSONObject("trackers");
    }

    public String getRequestID() {
        return requestID;
    }

    public String getAdId() {
        return adId;
    }

    /** adStyle 2 is an app ad, 8 a quick-app (rpk) ad; any other style opens linkUrl. */
    public int getAdStyle() {
        return adStyle;
    }

    public boolean isAppAd() {
        return adStyle == 2;
    }

    public boolean isRpkAd() {
        return adStyle == 8;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public String getAdText() {
        return adText;
    }

    public String getTag() {
        return tag;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public AdMaterial getAdMaterial() {
        return adMaterial;
    }

    public NormalAppInfo getNormalAppInfo() {
        return normalAppInfo;
    }

    public Deeplink getNormalDeeplink() {
        return normalDeeplink;
    }

    public Deeplink getRpkDeeplink() {
        return rpkDeeplink;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public ADMarkInfo getADMarkInfo() {
        return markInfo;
    }

    /** The third-party tracking urls of an event. */
    public List<String> getTrackers(Constants.AdEventType type) {
        List<String> urls = new ArrayList<>();
        // The array is looked up under the event type's enum constant name.
        JSONArray array = trackers == null ? null : trackers.optJSONArray(type.name());
        // The null check in the loop condition covers both a missing trackers object and a missing
        // key. In either case an empty list is returned, never null. A new list is built on every
        // call, so a caller may change it freely.
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }
}
