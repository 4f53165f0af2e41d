/*
 * A white vertical box whose message fills the free height above a row of two equal-width buttons,
 * close first and continue second. Text, colour and click listeners are all set from outside after
 * construction.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The box shown over a playing reward video: a message, a close button and a continue button.
 */
public class IntermediateView extends LinearLayout {
    private final TextView messageText;
    private final Button closeButton;
    private final Button continueButton;

    public IntermediateView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        messageText = new TextView(context);
        messageText.setTextColor(Color.BLACK);
        messageText.setGravity(Gravity.CENTER);
        // Height 0 with weight 1 lets the message take all the height the button row leaves.
        addView(messageText, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(context);
        closeButton = new Button(context);
        continueButton = new Button(context);
        buttons.addView(closeButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(continueButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        messageText.setText(text);
    }

    public void setCloseButtonText(String text) {
        closeButton.setText(text);
    }

    public void setContinueButtonText(String text) {
        continueButton.setText(text);
    }

    public void setContinueButtonTextColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB"; for example, "#FF0000"
        // gives red. An unknown string throws IllegalArgumentException.
        continueButton.setTextColor(Color.parseColor(color));
    }

    public void setCloseButtonClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setContinueButtonClickListener(OnClickListener listener) {
        continueButton.setOnClickListener(listener);
    }
}
