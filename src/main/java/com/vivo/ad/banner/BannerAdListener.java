/*
 * Callbacks a banner ad reports through: shown, failed with an AdError, clicked, closed and
 * dismissed.
 */
package com.vivo.ad.banner;

import com.vivo.ad.model.AdError;

public interface BannerAdListener {
    void onAdShow();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClosed();

    void onAdDismissed();
}
