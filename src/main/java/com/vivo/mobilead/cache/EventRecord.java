package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.manager.EventManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.VADLog;

import java.util.Map;
import java.util.Set;

public class EventRecord {

    private long id;
    private String eventUrl;
    private long timestamp;
    private int reportCount;
    private int state;
    private String sourceTag;
    private String extraOne;
    private String extraTwo;
    private String extraThree;
    private int status;
    private int priority = 0;

    private String channel;
    private Constants.AdEventType eventType;
    private String errorMessage;

    private String adType;

    public EventRecord(String eventUrl, String sourceTag) {
        this.eventUrl = eventUrl;
        this.sourceTag = sourceTag;
        this.timestamp = System.currentTimeMillis();
        this.reportCount = 1;
        this.state = 0;
        id = -1;
    }

    public EventRecord(String eventUrl, String sourceTag, long timeInMill, int retryCount, int state, long id) {
        this.eventUrl = eventUrl;
        this.sourceTag = sourceTag;
        this.timestamp = timeInMill;
        this.reportCount = retryCount;
        this.state = state;
        this.id = id;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEventType(Constants.AdEventType eventType) {
        this.eventType = eventType;
    }

    public String getErrorMessage() {
        return TextUtils.isEmpty(errorMessage) ? "" : errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public void setExtraTwo(String extraTwo) {
        this.extraTwo = extraTwo;
    }


    public void setExtraThree(String extraThree) {
        this.extraThree = extraThree;
    }


    public long getId() {
        return id;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getReportCount() {
        return reportCount;
    }

    public int getState() {
        return state;
    }

    public Constants.AdEventType getEventType() {
        return eventType;
    }


    public String getSourceTag() {
        return sourceTag;
    }


    public String getExtraOne() {
        return extraOne;
    }

    public String getExtraTwo() {
        return extraTwo;
    }

    public String getExtraThree() {
        return extraThree;
    }

    public int getStatus() {
        return status;
    }

    public int getPriority() {
        return priority;
    }

    public static String replaceParams(String url, Map<String, String> replaceParams) {
        if (replaceParams == null) {
            return url;
        } else {
            Set<String> keys = replaceParams.keySet();
            for (String key : keys) {
                String value = replaceParams.get(key);
                if (!TextUtils.isEmpty(value)) {
                    url = EventManager.replaceUrlParam(url, key, value);
                }
            }
            return url;
        }
    }

    // Takes up to three characters following the marker in the event url.
    public String parseAdType() {
        String tag = XorStringDecoder.decode("", "");
        if (!TextUtils.isEmpty(eventUrl) && eventUrl.contains(tag)) {
            int index = eventUrl.indexOf(tag);
            index += tag.length();
            int target = index + 3;
            if (target <= eventUrl.length() - 1) {
                adType = eventUrl.substring(index, target);
            } else {
                adType = eventUrl.substring(index);
            }
            VADLog.d(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "") + adType);
        }
        return adType;
    }

    @Override
    public String toString() {
        return XorStringDecoder.decode("", "") + id
                + XorStringDecoder.decode("", "") + eventUrl + "'"
                + XorStringDecoder.decode("", "") + timestamp
                + XorStringDecoder.decode("", "") + reportCount
                + XorStringDecoder.decode("", "") + state
                + XorStringDecoder.decode("", "") + sourceTag + "'"
                + XorStringDecoder.decode("", "") + extraOne + "'"
                + XorStringDecoder.decode("", "") + extraTwo + "'"
                + XorStringDecoder.decode("", "") + extraThree + "'"
                + XorStringDecoder.decode("", "") + status
                + XorStringDecoder.decode("", "") + priority
                + XorStringDecoder.decode("", "") + adType + "'"
                + XorStringDecoder.decode("", "") + errorMessage + "'}";
    }


}
