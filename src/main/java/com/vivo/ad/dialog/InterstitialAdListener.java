/*
 * Callbacks an interstitial or reward ad reports through: ready, displayed, shown, failed with an
 * AdError, clicked and closed.
 */
package com.vivo.ad.dialog;

import com.vivo.ad.model.AdError;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdDisplayed();

    void onAdShow();

    void onAdFailed(AdError error);

    void onAdClick();

    void onAdClosed();
}
