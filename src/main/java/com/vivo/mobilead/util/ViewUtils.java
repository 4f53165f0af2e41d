/*
 * Helpers for ad views: a unique view id from the platform, and a method that fills a container
 * with the ad's mark, an optional logo followed by up to two labels. The five-argument form uses a
 * text size of 10 sp.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.marterial.MaterialHelper;

public class ViewUtils {
    public static int generateViewId() {
        return android.view.View.generateViewId();
    }

    public static boolean isAddTagToContainer(Context context, String logo, String text, String tag, LinearLayout container) {
        return isAddTagToContainer(context, logo, text, tag, container, 10);
    }

    /** Fills the container with the ad's mark: its logo image, its text and its tag; true when anything was added. */
    public static boolean isAddTagToContainer(Context context, String logo, String text, String tag,
                                              LinearLayout container, int textSizeSp) {
        // The container is cleared first, so calling again replaces the previous mark instead of
        // adding to it.
        container.removeAllViews();
        // An empty logo skips the lookup, and a null bitmap from MaterialHelper leaves the logo
        // out.
        Bitmap logoBitmap = TextUtils.isEmpty(logo) ? null : MaterialHelper.from().getBitmap(logo);
        if (logoBitmap != null) {
            ImageView logoView = new ImageView(context);
            logoView.setImageBitmap(logoBitmap);
            // The logo is a square whose side is the text size taken as dp, e.g. 10 gives 30 px at
            // density 3.
            int size = DensityUtils.dp2px(context, textSizeSp);
            container.addView(logoView, new LinearLayout.LayoutParams(size, size));
        }
        // Text comes before tag, and an empty label is skipped, so a mark can be a logo alone.
        for (String label : new String[]{text, tag}) {
            if (!TextUtils.isEmpty(label)) {
                TextView labelView = new TextView(context);
                labelView.setText(label);
                labelView.setTextSize(textSizeSp);
                labelView.setTextColor(Color.WHITE);
                container.addView(labelView);
            }
        }
        return container.getChildCount() > 0;
    }
}
