package com.talnora.ads.nearme.vivo;

final class AdStateListener implements AdCallback {

    final VivoAdController controller;

    AdStateListener(VivoAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(int event) {
        StringSource.decode("", "");
        new StringBuilder().append(StringSource.decode("", "")).append(event);

        AdCallback callback;
        if (3 == event) {
            if (VivoAdHelper.isInterstitialReady()) {
                if (!VivoAdController.isAppForeground(controller.activity)) {
                    return;
                }
                callback = new AdCallback() {
                    @Override
                    public void onEvent(int event) {
                        StringSource.decode("", "");
                        new StringBuilder().append(StringSource.decode("", "")).append(event);
                        if (4 == event) {
                            VivoAdHelper.destroyInterstitial();
                        }
                    }
                };
            } else {
                return;
            }
        } else if (4 == event) {
            VivoAdHelper.closeBanner();
            return;
        } else if (1 == event) {
            controller.clickCount++;
            if (controller.clickCount % 2 != 0) {
                // click 2 times
                return;
            }
            if (VivoAdHelper.isInterstitialReady()) {
                if (!VivoAdController.isAppForeground(controller.activity)) {
                    return;
                }
                callback = new AdCallback() {
                    @Override
                    public void onEvent(int event) {
                        StringSource.decode("", "");
                        new StringBuilder().append(StringSource.decode("", "")).append(event);
                        if (4 == event) {
                            VivoAdHelper.destroyInterstitial();
                        }
                    }
                };
            } else {
                return;
            }

        } else {
            return;
        }
        VivoAdHelper.showAd(controller.activity, callback);
    }

}
