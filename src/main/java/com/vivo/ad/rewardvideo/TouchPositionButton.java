package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.util.DensityUtils;

public class TouchPositionButton extends TextView implements OnClickListener, OnTouchListener{

    private int upRawX;
    private int upRawY;
    private int upX;
    private int upY;
    private OnPositionClickListener positionListener;

    public  interface OnPositionClickListener{
        public void onPositionClick( int rawX, int rawY, int relativeX, int relativeY);
    }

    public TouchPositionButton(Context context) {
        this(context, null);
    }

    public TouchPositionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchPositionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOnClickListener(this);
        this.setOnTouchListener(this);

        this.setGravity(Gravity.CENTER);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ColorPalette.parseColor(XorStringDecoder.decode("", "")));
        background.setCornerRadius(DensityUtils.dp2px(context,18));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(background);
        } else {
            setBackgroundDrawable(background);
        }

    }

    @Override
    public void onClick(View v) {
        if(null != positionListener) {
            positionListener.onPositionClick(upRawX, upRawY, upX, upY);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upRawX = (int) event.getRawX();
            upRawY = (int) event.getRawY();
            upX = (int) event.getX();
            upY = (int) event.getY();
        }
        return false;
    }
    public void setOnPositionClickListener(OnPositionClickListener listener){
        positionListener = listener;
    }
}
