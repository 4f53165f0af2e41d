/*
 * Handles the remote config for the fallback slot in the same way BannerConfigCallback handles the
 * banner slot, but with its own rotator, helper.fallbackConfig. After choosing a slot, it
 * dispatches on the slot's type. Type 3 loads a reward video with the config's daily limit and end
 * time, type 2 a splash ad, type 4 the third-party slot, and any other type reports error 7. It
 * reports error 3 for an empty response, no slots or any exception, and error 7 when switched off
 * or when no slot is picked.
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class FallbackConfigCallback implements VivoSdkLoader.ResultCallback {
    final ConfiguredAdLoader helper;
    final AdListener callback;
    /**
     * Default slot list used when the config has none; when called through BannerConfigCallback it
     * carries a single id-and-type entry.
     */
    final String fallbackSlotId;
    final Activity activity;

    public FallbackConfigCallback(ConfiguredAdLoader helper, AdListener callback, String fallbackSlotId, Activity activity) {
        this.helper = helper;
        this.callback = callback;
        this.fallbackSlotId = fallbackSlotId;
        this.activity = activity;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject json;

            // An empty or null response is reported as error 3 before any parsing.
            if (TextUtils.isEmpty(result)) {
                if (callback != null) {
                    callback.onError(3);
                }
                return;
            }

            json = new JSONObject(result);
            // Defaults to 0 when missing, which disables every fallback type.
            int enableRewards =
                    json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 是否显示
            int forceShow = json.optInt(
                    NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 是否开启填充功能
            json.optInt(
                    NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 弹窗样式
            int style =
                    json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 弹窗广告样式（用哪个广告sdk加载的，根据这个提供不同的样式）
            json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "")));
            int imgSize = json.optInt(
                    NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 弹窗广告时间
            json.optInt(
                    NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 弹窗广告结束时间
            json.optString(
                    NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 开屏广告开关
            json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "")), 1);

            String slots = json.optString(
                    NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));// rewards的广告位
            // 激励视频广告开关
            json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")),
                    0);
            // 激励视频一天展示次数
            int dailyLimit = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")),
                    0);
            // 激励视频广告结束时间
            String endTime = json.optString(NameResolver.resolve(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "")), "");
            // Defaults to 1 and reaches loadSplash as a boolean.
            int showAfter = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""),
                    XorStringDecoder.decode("", "")), 1);
            if (TextUtils.isEmpty(slots)) {// 如果接口返回则用接口的，否则用初始化的配置广告位id
                slots = fallbackSlotId;
            }
            // Overwrites the same fields BannerConfigCallback writes; the config handled last
            // decides them.
            helper.adStyle = style;
            helper.adLayout = imgSize;
            if (!TextUtils.isEmpty(slots)) {
                // Compared against fallbackConfig's own source, so a change in the banner slots
                // never triggers a reparse here.
                if (TextUtils.isEmpty(helper.fallbackConfig.source) || !helper.fallbackConfig.source.equals(slots)) {
                    List<SlotRotator.Slot> tmp = new ArrayList<SlotRotator.Slot>();
                    String[] ss = slots.split(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                    if (ss != null && ss.length > 0) {
                        // Each entry needs an id and an integer type. A malformed entry throws,
                        // and the catch reports error 3 without replacing the stored list.
                        for (String s : ss) {
                            String[] ts = s.split(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                            tmp.add(new SlotRotator.Slot(ts[0], Integer.valueOf(ts[1])));
                        }
                        if (tmp.size() > 0) {
                            helper.fallbackConfig.source = slots;
                            helper.fallbackConfig.setSlots(tmp);
                        }
                    }
                }
                // Returns null when nothing can be picked, which is reported as error 7 below.
                SlotRotator.Slot slot = helper.fallbackConfig.pickSlot();

                if (enableRewards != 0 && slot != null) {
                    // vivo激励视频开关开启 且 户被选中并且有配置对应广告位id
                    helper.releaseNative();
                    if (slot.adType == 3) {
                        //激励视频
                        helper.loadReward(activity, slot.slotId, forceShow == 1, endTime, callback, dailyLimit);
                    } else if (slot.adType == 2) {
                        helper.loadSplash(
                                activity,
                                slot.slotId,
                                forceShow == 1,
                                showAfter == 1,
                                callback
                        );
                    } else if (slot.adType == 4) {
                        // The picked slot's id is not passed on; loadThirdParty reports error 7 in
                        // any case.
                        helper.loadThirdParty(activity, callback, "");
                    } else if (callback != null) {
                        callback.onError(7);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(7);
                    }
                }
            } else {
                if (callback != null) {
                    callback.onError(3);
                }
            }
        } catch (Throwable e) {
            // Any throwable, whether from parsing or from the load calls, is reported as error 3.
            if (callback != null) {
                callback.onError(3);
            }
        }
    }
}
