/*
 * WebView used as the bridge's page view; setEnabledState only forwards to setEnabled.
 */
package com.vivo.web.bridge;

import android.content.Context;
import android.webkit.WebView;

public class BridgeTarget extends WebView {

    public BridgeTarget(Context context) {
        super(context);
    }

    public void setEnabledState(boolean enabled) {
        setEnabled(enabled);
    }
}
