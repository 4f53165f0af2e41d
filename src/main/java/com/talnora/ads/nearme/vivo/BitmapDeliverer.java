package com.talnora.ads.nearme.vivo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public final class BitmapDeliverer implements BitmapHandler {
    @Override
    public final void handle(Bitmap bitmap, ImageAware imageAware) {
        // Passes the bitmap through unchanged on the calling thread; a null ImageAware throws.
        imageAware.setImageBitmap(bitmap);
    }
}
