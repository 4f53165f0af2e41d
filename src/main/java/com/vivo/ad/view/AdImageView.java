/*
 * Ad image view that reports clicks with their screen positions through WidgetClickTracker.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.ImageView;

/** The image of an ad. */
public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        WidgetClickTracker.attach(this, listener);
    }
}
