/*
 * Reads a link's url and status from JSON; missing keys give an empty url and status 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** A link into an app; status 1 means it can be opened. */
public class Deeplink {
    private String url;
    private int status;

    public Deeplink(JSONObject json) {
        url = json.optString("url");
        status = json.optInt("status");
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }
}
