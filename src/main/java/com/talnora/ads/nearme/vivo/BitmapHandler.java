/*
 * A single method receives a Bitmap together with a universal-image-loader ImageAware.
 */
package com.talnora.ads.nearme.vivo;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface BitmapHandler {

    void handle(Bitmap bitmap, ImageAware imageAware);
}
