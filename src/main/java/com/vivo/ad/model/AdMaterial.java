/*
 * Reads an ad's creative from JSON: title, description, icon url and video url as strings, which
 * are empty when missing, and the imageUrls array copied into a list.
 */
package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdMaterial {
    private String title;
    private String desc;
    private String iconUrl;
    private String videoUrl;
    private List<String> imageUrls = new ArrayList<>();

    public AdMaterial(JSONObject json) {
        title = json.optString("title");
        desc = json.optString("desc");
        iconUrl = json.optString("iconUrl");
        videoUrl = json.optString("videoUrl");
        // A missing imageUrls array leaves the list empty rather than null.
        JSONArray images = json.optJSONArray("imageUrls");
        for (int i = 0; images != null && i < images.length(); i++) {
            imageUrls.add(images.optString(i));
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the list itself, not a copy, so changes made by a caller are seen by every later
     * reader.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
