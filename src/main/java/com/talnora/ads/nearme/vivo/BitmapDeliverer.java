package com.talnora.ads.nearme.vivo;

import android.graphics.Bitmap;

public final class BitmapDeliverer implements BitmapHandler {
    @Override
    public final void handle(Bitmap bitmap, BitmapCallback bitmapCallback) {
        // Passes the bitmap through unchanged on the calling thread; a null callback throws.
        bitmapCallback.setImageBitmap(bitmap);
    }
}
