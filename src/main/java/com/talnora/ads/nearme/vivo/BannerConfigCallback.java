/*
 * Handles the remote config for the banner slot. It reads the switches and values from the JSON
 * and stores style and layout on the shared ConfiguredAdLoader. It rebuilds the banner rotator's
 * slot list only when the slots string has changed, then asks the rotator for a slot. Type 1 loads
 * a native ad through NativeAdBinder, type 0 a banner through BannerListener, and types 2, 3 and 4
 * go to the fallback path. Failures reach the listener as error 3 (empty response, no slots, any
 * exception) or error 7 (switched off, no slot picked, unsupported type).
 */
package com.talnora.ads.nearme.vivo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class BannerConfigCallback implements VivoSdkLoader.ResultCallback {
    /**
     * The shared loader whose config rotator, adStyle, adLayout, bannerAd and bannerView this
     * callback writes.
     */
    final ConfiguredAdLoader helper;
    /**
     * May be null; every error report in this class checks it first.
     */
    final AdListener callback;
    /**
     * Default slot list in the same id-and-type form as the config's slots string; used when the
     * config gives none.
     */
    final String slotId;
    final Activity activity;
    /**
     * The host's container, kept unless the rule below swaps in a container made by
     * prepareContainer.
     */
    final ViewGroup container;

    public BannerConfigCallback(ConfiguredAdLoader helper, AdListener callback, String slotId, Activity activity, ViewGroup container) {
        this.helper = helper;
        this.callback = callback;
        this.slotId = slotId;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final void onResult(String result) {
        try {
            JSONObject json;

            // An empty or null response is reported as error 3 without parsing.
            if (TextUtils.isEmpty(result)) {
                if (callback != null) {
                    callback.onError(3);
                }
                return;
            }

            json = new JSONObject(result);// 解析接口获取广告设置信息
            // optInt returns 0 for a missing key, so a config without this switch leaves the
            // banner off (checked where a slot is picked).
            int enableBanner = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 是否显示
            int forceShow = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            int style = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // Banner广告样式
            int imgSize = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            json.optString(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
            // 是否自动刷新
            json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")), 0);
            // 广告多长后刷新
            int period = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")), 0);
            // Defaults to empty; ConfiguredAdLoader.expired treats a null or empty end time as
            // never expired.
            String end_time_date = json.optString(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")), "");// 广告结束时间
            // Defaults to 1 (closable) when missing, unlike forceShow, which defaults to 0.
            int can_close = json.optInt(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")), 1);//是否可关闭

            // 保存界面样式
            helper.adStyle = style;
            helper.adLayout = imgSize;

            String slots = json.optString(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));// banner的广告位
            // A config without slots falls back to the slotId given at construction.
            if (TextUtils.isEmpty(slots)) { // 使用默认
                slots = slotId;
            }

            if (!TextUtils.isEmpty(slots)) {
                // Reparses only when no source is stored yet or the string differs; an unchanged
                // config keeps the rotator's current list.
                if (TextUtils.isEmpty(helper.config.source) || !helper.config.source.equals(slots)) {
                    // 配置发生变化，重新解析广告位信息
                    List<SlotRotator.Slot> tmp = new ArrayList<SlotRotator.Slot>();
                    // Each entry is split again into an id (ts[0]) and an integer type (ts[1]). An
                    // entry without a second part or with a non-numeric type throws, and the catch
                    // below reports error 3.
                    String[] ss = slots.split(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                    if (ss != null && ss.length > 0) {
                        for (String s : ss) {
                            String[] ts = s.split(NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                            tmp.add(new SlotRotator.Slot(ts[0], Integer.valueOf(ts[1])));
                        }
                        // Source and list are replaced only after every entry parsed, so a failed
                        // parse leaves the previous list in use.
                        if (tmp.size() > 0) {
                            helper.config.source = slots;
                            helper.config.setSlots(tmp);
                        }
                    }
                }
                // May return null; a null slot is reported as error 7 further down.
                SlotRotator.Slot slot = helper.config.pickSlot();

                if (enableBanner != 0 && slot != null) {
                    // 开启了banner且已配置
                    helper.releaseBanner();
                    if (slot.adType == 1) {
                        // 原生广告
                        boolean forced = forceShow == 1;
                        boolean closable = can_close == 1;
                        ViewGroup group = container;
                        // Layout and view ids are looked up by resource name in the activity and
                        // handed to NativeAdBinder, which inflates and fills the layout.
                        int layoutId = ResourceUtils.getLayoutId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int iconId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int titleId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int descId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int imageId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int closeId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int logoId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        int actionId = ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        ResourceUtils.getId(activity,
                                NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "")));
                        // The host's container is replaced by a bottom container when the activity
                        // is not valid or the ad is neither forced nor closable. For example,
                        // forceShow 0 with can_close 1 keeps the given container, while forceShow
                        // 0 with can_close 0 uses prepareContainer.
                        if (!ActivityUtils.isValid(activity) || (!forced && !closable)) {
                            group = helper.prepareContainer(activity, group);
                        }
                        // A native container is shown at once, whereas the banner container below
                        // stays hidden until an ad has loaded.
                        group.setVisibility(View.VISIBLE);
                        NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                        NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                        NativeAdParams.Builder builder = new NativeAdParams.Builder(slot.slotId);
                        // The load result goes to NativeAdBinder, which puts the ad's view into
                        // group and sends the events to callback.
                        new VivoNativeAd(activity, builder.build(),
                                new NativeAdBinder(helper, callback, activity, slot.slotId, forced, layoutId, group,
                                        iconId, titleId, descId, imageId, closeId, actionId, logoId, end_time_date,
                                        period)).loadAd();
                    } else if (slot.adType == 0) {
                        // Banner
                        boolean forced = forceShow == 1;
                        boolean closable = can_close == 1;
                        ViewGroup group = container;
                        helper.releaseBanner();
                        if (!ActivityUtils.isValid(activity) || (!forced && !closable)) {
                            group = helper.prepareContainer(activity, group);
                        }
                        // Kept hidden until BannerListener.onAdDismissed makes it visible once a
                        // banner ad has loaded.
                        group.setVisibility(View.GONE);
                        BannerAdParams.Builder builder = new BannerAdParams.Builder(slot.slotId);
                        // A fixed 120-second refresh interval; the config's period is not applied
                        // to banners.
                        builder.setRefreshIntervalSeconds(120);
                        // Stored on the helper so that the next releaseBanner can destroy the ad
                        // and detach its view.
                        helper.bannerAd = new VivoBannerAd(activity, builder.build(),
                                new BannerListener(helper, callback, activity, forced, slot.slotId, group));
                        helper.bannerView = helper.bannerAd.getAdView();
                        // The view is added only if the SDK returns one; the listener still makes
                        // the container visible later.
                        if (helper.bannerView != null) {
                            group.addView(helper.bannerView);
                        }
                    } else if (helper.fallbackEnabled) {
                        // These are the types FallbackConfigCallback dispatches: 3 reward video, 2
                        // splash, 4 the third-party slot.
                        if (slot.adType == 3
                                || slot.adType == 2
                                || slot.adType == 4
                                ) {
                            loadFallbackForSlot(slot);
                        } else {
                            NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                            NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                            if (callback != null) {
                                callback.onError(7);
                            }
                        }
                    } else {
                        NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                        NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
                        if (callback != null) {
                            callback.onError(7);
                        }
                    }
                } else {
                    // Reached when enableBanner is 0 or the rotator picked no slot.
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
            // Any throwable, whether a JSON error, a malformed slot entry or an SDK exception,
            // becomes error 3.
            if (callback != null) {
                callback.onError(3);
            }
        }
    }

    private void loadFallbackForSlot(SlotRotator.Slot slot) {
        // Builds a one-entry slot list from the slot's id, the resolved separator and its type
        // number. This is the form FallbackConfigCallback splits when its own config has no slots,
        // and fetching the config again lets that config decide the switches.
        helper.loadFallback(activity, callback,
                slot.slotId + NameResolver.resolve(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""))
                        + slot.adType);
    }
}
