package com.vivo.mobilead.cache;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.VADLog;

import org.json.JSONException;
import org.json.JSONObject;

public class EventParams {

    private String appId;
    private String appName;
    private String extra = "";
    private String source = "";

    public EventParams() {

    }

    public JSONObject toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(XorStringDecoder.decode("", ""), appId);
            jsonObject.put(XorStringDecoder.decode("", ""), appName);
            jsonObject.put(XorStringDecoder.decode("", ""), extra);
            jsonObject.put(XorStringDecoder.decode("", ""), source);
            return jsonObject;
        } catch (JSONException e) {
          VADLog.e(XorStringDecoder.decode("", ""),
                  XorStringDecoder.decode("", "") + e);
        }
        return null;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
