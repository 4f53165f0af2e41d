package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

public class VideoCountdownView extends LinearLayout{


    private TextView lengthText;
    private TextView closeButton;


    public VideoCountdownView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context){
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int height = DensityUtils.dp2px(getContext(), 33);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ColorPalette.parseColor(XorStringDecoder.decode("", "")));
        bg.setCornerRadius( DensityUtils.dp2px(context,16) );
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(bg);
        }else {
            setBackgroundDrawable(bg);
        }

        setPadding(DensityUtils.dp2px(context,8),0,DensityUtils.dp2px(context,8),0);

        LayoutParams params = new LayoutParams(height, height);
        lengthText = new TextView(context);
        lengthText.setGravity(Gravity.CENTER);
        lengthText.setTextColor(ColorPalette.parseColor(XorStringDecoder.decode("", "")));
        lengthText.setId(ViewUtils.generateViewId());
        lengthText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(lengthText, params);

        LayoutParams closeParam = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        closeButton = new TextView(context);
        closeButton.setTextColor(ColorPalette.parseColor(XorStringDecoder.decode("", "")));
        closeButton.setId(ViewUtils.generateViewId());
        closeButton.setGravity(Gravity.CENTER);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        closeButton.setTextColor(Color.WHITE);
        closeButton.setText(XorStringDecoder.decode("", ""));
        closeButton.setVisibility(View.GONE);

        closeParam.setMargins(0,0, DensityUtils.dp2px(context,8),0);
        addView(closeButton, closeParam);
    }

    public int getCurrentLength() {
        String text = lengthText.getText().toString();
        if (text.length() == 0) {
            return 0;
        };
        return Integer.valueOf(text.substring(0, text.length() - 1));
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setShowCloseButton(boolean isShow) {
        closeButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setVideoLength(int length) {
        if (length < 0) {
            length = 0;
        }
        lengthText.setText(String.valueOf(length) + XorStringDecoder.decode("", ""));
    }
}
