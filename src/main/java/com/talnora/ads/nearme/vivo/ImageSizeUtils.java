package com.talnora.ads.nearme.vivo;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Utils for {@link ImageSize}.<br />
 * Can compute sample size for {@link android.graphics.Bitmap Bitmap}.
 *
 * @see ImageSize
 */
public final class ImageSizeUtils {

    /**
     * 最大纹理大小
     */
    private static ImageSize maxSize;

    /**
     * Computes maximum sampling size for image.
     *
     * @param imageSize Actual image size
     * @return maximum sample size
     */
    public static int computeMaxRatio(ImageSize imageSize) {
        int srcWidth = imageSize.width;
        int srcHeight = imageSize.height;
        int maxWidth = maxSize.width;
        int maxHeight = maxSize.height;
        int widthScale = (int) Math.ceil((float) srcWidth / maxWidth);
        int heightScale = (int) Math.ceil((float) srcHeight / maxHeight);
        return Math.max(widthScale, heightScale);
    }

    /**
     * Computes sample size for subsampling image.
     *
     * @param srcSize        Original (image) size
     * @param targetSize     Target (view) size
     * @param viewScaleType  {@link ViewScaleType}
     * @param getLargerSize  Whether to get larger or smaller image size
     * @return Sample size
     */
    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize,
                                        ViewScaleType viewScaleType, boolean getLargerSize) {
        int width = srcSize.width;
        int height = srcSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        int scale = 1;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (getLargerSize) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else { // Smaller
                    scale = Math.max(width / targetWidth, height / targetHeight);
                }
                break;
            case CROP:
                if (getLargerSize) {
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else { // Smaller
                    scale = Math.min(width / targetWidth, height / targetHeight); // min
                }
                break;
        }
        if (scale < 1) {
            scale = 1;
        }

        // 根据最大纹理大小控制纹理大小
        int maxWidth = maxSize.width;
        int maxHeight = maxSize.height;
        while (width / scale > maxWidth || height / scale > maxHeight) {
            if (getLargerSize) {
                scale *= 2;
            } else {
                scale += 1;
            }
        }

        return scale;
    }

    /**
     * Computes image dimensions.
     *
     * @param imageAware {@link ImageAware} that could be used to get image dimensions
     * @param maxImageSize    Maximum image dimensions which should'n exceed device capabilities of max OpenGL
     *                        texture size
     * @return Computed dimensions
     */
    public static ImageSize resolveSize(ImageAware imageAware, ImageSize maxImageSize) {
        int width = imageAware.getWidth();
        if (width <= 0) {
            width = maxImageSize.width;
        }
        int height = imageAware.getHeight();
        if (height <= 0) {
            height = maxImageSize.height;
        }
        return new ImageSize(width, height);
    }

    /**
     * Computes scale of target size proportionally to image size.
     *
     * @param imageSize     Original (image) size
     * @param targetSize    Target (view) size
     * @param viewScaleType {@link ViewScaleType}
     * @param stretch       whether stretch should be performed. Means if target size is larger than original
     *                      image size. <br />
     *                      <b>true</b> - image will be stretched; <b>false</b> - no.
     * @return Computed scale size
     */
    public static float computeScaleFactor(ImageSize imageSize, ImageSize targetSize,
                                           ViewScaleType viewScaleType, boolean stretch) {
        int width = imageSize.width;
        int height = imageSize.height;
        int targetWidth = targetSize.width;
        int targetHeight = targetSize.height;

        float widthScale = width / (float) targetWidth;
        float heightScale = height / (float) targetHeight;
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) ||
                (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            targetHeight = (int) (height / widthScale);
        } else {
            targetWidth = (int) (width / heightScale);
        }

        float scale = 1.0f;
        if ((!stretch && targetWidth < width && targetHeight < height) ||
                (stretch && targetWidth != width && targetHeight != height)) {
            scale = targetWidth / (float) width;
        }
        return scale;
    }

    static {
        final int [] maxTextureSize = new int[1];

        //获取当前系统的最大纹理大小
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        final int size = Math.max(maxTextureSize[0], 2048);
        maxSize = new ImageSize(size, size);
    }
}
