package com.vivo.ad.rewardvideo;

import android.graphics.Color;

import com.talnora.ads.nearme.vivo.XorStringDecoder;

public class ColorPalette {

    public static final int colorPrimary = parseColor(XorStringDecoder.decode("", ""));
    public static final int colorSecondary = parseColor(XorStringDecoder.decode("", ""));
    public static final int colorAccent = parseColor(XorStringDecoder.decode("", ""));
    public static final int colorBackground = parseColor(XorStringDecoder.decode("", ""));

    public static int parseColor(String color){
        return Color.parseColor(color);
    }

}
