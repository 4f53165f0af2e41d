/*
 * Ad frame whose clicks go through WidgetClickTracker, so the listener receives the touch
 * positions.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

/** The frame of an ad; a click on it counts as a click on the ad. */
public class AdContainerView extends RelativeLayout {
    public AdContainerView(Context context) {
        super(context);
    }

    /**
     * Takes over the view's touch and click listeners; a listener set later with
     * setOnClickListener would stop these reports.
     */
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        WidgetClickTracker.attach(this, listener);
    }
}
