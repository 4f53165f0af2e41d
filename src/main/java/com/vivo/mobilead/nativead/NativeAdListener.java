/*
 * The callbacks through which VivoNativeAd hands the app either the loaded list of ads or the
 * error that ended loading.
 */
package com.vivo.mobilead.nativead;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    /** The ads, their material and logo downloaded; a click on one goes to nativeAd.onAdClick. */
    void onADLoaded(VivoNativeAd nativeAd, List<ADItemData> ads);

    void onNoAD(AdError error);
}
