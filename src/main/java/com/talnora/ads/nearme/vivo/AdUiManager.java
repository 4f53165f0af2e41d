package com.talnora.ads.nearme.vivo;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that the SDK's ad dialogs are built on.
 */
public class AdUiManager extends Dialog {

    public AdUiManager(Context context, int theme) {
        super(context, theme);
    }
}
