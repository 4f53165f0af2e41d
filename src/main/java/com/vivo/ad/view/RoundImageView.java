package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/** An ad image with rounded corners of the given radius. */
public class RoundImageView extends ImageView {
    /**
     * Clips the image to a rounded rectangle through the view's outline. The outline needs API 21.
     */
    public RoundImageView(Context context, final int radiusPx) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Recomputed from the view's current size each time the outline is queried. For
                // example, a 200 by 100 view with radiusPx 16 gets corners of radius 16 over its
                // full bounds.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        // Without this the outline only shapes the shadow, and the bitmap would still draw square
        // corners.
        setClipToOutline(true);
    }

    public void setOnADWidgetClickListener(ADWidgetClickListener listener) {
        WidgetClickTracker.attach(this, listener);
    }
}
