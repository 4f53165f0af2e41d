/*
 * Ad button that reports clicks, with their touch positions, through WidgetClickTracker.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.Button;

/** The download / open button of an ad. */
public class AdActionButton extends Button {
    public AdActionButton(Context context) {
        super(context);
    }

    /**
     * Replaces any touch or click listener set on the button before, because a view keeps only one
     * of each.
     */
    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        WidgetClickTracker.attach(this, listener);
    }
}
