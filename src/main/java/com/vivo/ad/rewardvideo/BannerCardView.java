/*
 * A white horizontal bar built once in the constructor. Its setters only replace the icon, the two
 * text lines and the button label, and a click listener can be attached to the action button only.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The bar at the bottom of a reward video: icon, title, description and action button.
 */
public class BannerCardView extends LinearLayout {
    private final ImageView iconView;
    private final TextView titleText;
    private final TextView descText;
    private final Button actionButton;

    public BannerCardView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        iconView = new ImageView(context);
        addView(iconView);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(Color.BLACK);
        descText = new TextView(context);
        descText.setTextColor(Color.DKGRAY);
        texts.addView(titleText);
        texts.addView(descText);
        // Width 0 with weight 1 gives the text column all the width the icon and button leave, so
        // a long title squeezes the text instead of pushing the button off the bar.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        actionButton = new Button(context);
        addView(actionButton);
    }

    public void setIcon(Bitmap icon) {
        iconView.setImageBitmap(icon);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setDesc(String desc) {
        descText.setText(desc);
    }

    public void setBtnText(String text) {
        actionButton.setText(text);
    }

    public void setBtnClick(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
