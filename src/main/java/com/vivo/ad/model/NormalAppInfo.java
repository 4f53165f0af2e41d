/*
 * Reads the offered app's package, download url, download count text, score and auto-download flag
 * from JSON. Absent values become empty strings, 0 or false.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an app ad offers. */
public class NormalAppInfo {
    private String appPackage;
    private String downloadUrl;
    private String downloadCount;
    private float score;
    private boolean autoDownload;

    public NormalAppInfo(JSONObject json) {
        appPackage = json.optString("appPackage");
        downloadUrl = json.optString("downloadUrl");
        downloadCount = json.optString("downloadCount");
        // optDouble with default 0 turns an absent or non-numeric score into 0; the double is then
        // narrowed to float.
        score = (float) json.optDouble("score", 0);
        autoDownload = json.optBoolean("autoDownload");
    }

    /** A click on the action button downloads the app at once when the ad allows it. */
    public boolean isAutoDownLoad(boolean byActionButton) {
        // Both conditions must hold. For example, autoDownload true with byActionButton false
        // gives false.
        return byActionButton && autoDownload;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }
}
