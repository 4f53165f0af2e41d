/*
 * Receives ad clicks with raw screen coordinates of touch down and up, plus a fast-click flag.
 */
package com.vivo.ad.view;

import android.view.View;

/**
 * A click on an ad widget, with the screen positions where the touch went down and up.
 */
public interface ADWidgetClickListener {
    void onADWidgetClick(View view, int clickDownX, int clickDownY, int clickUpX, int clickUpY, boolean isFastClick);
}
