/*
 * Holds page and app details that the web bridge passes around and turns them into a JSONObject.
 * Each value is stored under a key that XorStringDecoder produces. Some fields have only setters
 * and some have only getters, so toJson reads them through the getters where it can and reads the
 * rest directly.
 */
package com.vivo.web.bridge;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BridgeParams {

    private String pageUrl;
    private String title;
    private String icon;
    private String description;
    private String packageName;
    private String versionName;
    private String callbackId;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Builds a HashMap first and then wraps it in a JSONObject. Any exception thrown while
     * decoding keys or building the object is printed and makes the method return null, so callers
     * must handle a null result.
     */
    public JSONObject toJson() {
        Map<String, Object> map = new HashMap<>();
        try {
            map.put(XorStringDecoder.decode("",""), getPageUrl());
            map.put(XorStringDecoder.decode("",""), getTitle());
            map.put(XorStringDecoder.decode("",""), getIcon());
            map.put(XorStringDecoder.decode("",""), getDescription());
            map.put(XorStringDecoder.decode("",""), getPackageName());
            map.put(XorStringDecoder.decode("",""), getVersionName());
            // callbackId has no getter, so its value is read straight from the field.
            map.put(XorStringDecoder.decode("",""), callbackId);
            return new JSONObject(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
