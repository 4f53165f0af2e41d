package com.vivo.mobilead.nativead;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<ADItemData> ads);

    void onNoAD(AdError error);
}
