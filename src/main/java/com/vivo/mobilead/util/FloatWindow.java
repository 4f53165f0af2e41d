/*
 * show builds a text bar pinned to the top of the activity's content frame; tapping it launches
 * the named package and then removes the bar through dismiss. The view field holds the last bar
 * shown, so dismiss removes only that one, and does nothing before show or once the bar is already
 * gone.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A bar over the top of the activity that offers to open an app the user installed from an ad. */
public class FloatWindow {
    private final Activity activity;
    private TextView view;

    public FloatWindow(Activity activity) {
        this.activity = activity;
    }

    public void show(final String packageName, String label) {
        view = new TextView(activity);
        view.setText("Open " + label);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        // The bar has 12 dp of padding on every side, e.g. 36 px at density 3.
        int padding = DensityUtils.dp2px(activity, 12);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                // getLaunchIntentForPackage gives null when the package is absent or has no launch
                // activity; the bar is then only dismissed.
                if (intent != null) {
                    activity.startActivity(intent);
                }
                dismiss();
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void dismiss() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
