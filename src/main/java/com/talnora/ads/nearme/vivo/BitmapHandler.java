package com.talnora.ads.nearme.vivo;

import android.graphics.Bitmap;

public interface BitmapHandler {

    void handle(Bitmap bitmap, BitmapCallback bitmapCallback);
}
