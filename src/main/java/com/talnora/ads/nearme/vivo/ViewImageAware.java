package com.talnora.ads.nearme.vivo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Wrapper for Android {@link android.view.View View}. Keeps weak reference of View.
 */
public abstract class ViewImageAware implements ImageAware {

    protected Reference<View> viewRef;

    protected boolean useActualSize;

    public ViewImageAware(View imageView) {
        if (imageView == null)
            throw new IllegalArgumentException(StringDecoder.decode("EVFdRxkZDAYfClYITBhSXFQXAAdG"));

        viewRef = new WeakReference<View>(imageView);
        useActualSize = true;
    }

    @Override
    public int getWidth() {
        View view = viewRef.get();
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();

            // 宽度自适应
            int width = 0;
            if (useActualSize && params != null && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                width = view.getWidth(); // Get actual image width
            }
            if (width <= 0 && params != null) {
                width = params.width; // Get layout width parameter
            }
            return width;
        } else {
            return 0;
        }
    }

    /** Sets bitmap to wrapped view. */
    protected abstract void doSetImageBitmap(Bitmap bitmap, View view);

    /** Sets drawable to wrapped view. */
    protected abstract void doSetImageDrawable(Drawable drawable, View view);

    @Override
    public final boolean setImageBitmap(Bitmap bitmap) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                doSetImageBitmap(bitmap, view);
                return true;
            }
        } else {
            Logger.warn(StringDecoder.decode("JFlWF01UChAfCllHWlFEVBUJVQJETAgYTllcA1dVMkVNR0tQX0wYHVUIS1QLGHFdWBMcOQRLXAJKGF9XVCw8S15QFV1ZVBkSFgdLQ0xJ"));
        }
        return false;
    }

    @Override
    public final boolean setImageDrawable(Drawable drawable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            View view = viewRef.get();
            if (view != null) {
                doSetImageDrawable(drawable, view);
                return true;
            }
        } else {
            Logger.warn(StringDecoder.decode("JFlWF01UChAfCllHXEpRThUbGQ4KUQlMVxBPHRwCRQphCE0YQ1EbDBkPClsGVFQQcBkYEg5mVwZcXUIZGxdVPmMYE1BKVVgQWRMEWBgOTBY="));
        }
        return false;
    }

    @Override
    public int getHeight() {
        View view = viewRef.get();
        if (view != null) {
            final ViewGroup.LayoutParams params = view.getLayoutParams();

            // 高度自适应
            int height = 0;
            if (useActualSize && params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                height = view.getHeight(); // Get actual image height
            }
            if (height <= 0 && params != null) {
                height = params.height; // Get layout height parameter
            }
            return height;
        } else {
            return 0;
        }
    }

    @Override
    public ViewScaleType getScaleType() {
        return ViewScaleType.CROP;
    }

    @Override
    public View getWrappedView() {
        return viewRef.get();
    }

    @Override
    public final boolean isCollected() {
        return viewRef.get() == null;
    }

    @Override
    public final int getId() {
        View view = viewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }

}
