/*
 * Wraps a BannerAdView in a RelativeLayout and checks the banner once, on the first pre-draw after
 * it becomes visible. It reads the banner style, and a style-1 banner is moved to the top or
 * bottom by where its parent sits on screen. The parent's size is then compared with a standard
 * banner as wide as the shorter screen side and 17/108 of that tall. In portrait, a style-1 banner
 * whose parent size is off but within limits, or unknown, is stretched to fill the parent. Size
 * more than 50% off, or ratio more than 7% off, reports error code 1.
 */
package com.vivo.ad.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;

/**
 * Banner 广告容器，首次显示时根据父布局调整广告的位置和样式
 */
public class BannerAdContainer extends RelativeLayout {
    public BannerAdContainer(Activity context, BannerAdParams bannerAdParams, BannerAdListener listener) {
        super(context, null, -1);
        ad = new BannerAdView(context, bannerAdParams, listener);
        addView(ad.getAdView());

        // The listener stays until destroy; it always returns true, so a draw is never cancelled.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    private BannerAd ad;
    private int state = 0;

    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if(!(ad instanceof BannerAdView)){
                return true;
            }
            boolean isExposed = ((BannerAdView)ad).isExposed();
            // Marking the ad exposed first makes every later pre-draw skip this block, so the
            // checks run once per ad view.
            if (isShown() && !isExposed) {
                ((BannerAdView)ad).setExposed(true);
                updateState();

                ViewGroup parentView = (ViewGroup) getParent();
                handleLayout(parentView);
                adjustAdState(parentView);
            }

            return true;
        }
    };

    /**
     * Example: a 1080x1920 screen gives minSize 1080, bannerHeight 170 and heightRatio about
     * 0.157.
     */
    private int minSize = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
    private int bannerHeight = (int) ((minSize * 17f) / 108);
    private float heightRatio = (float) bannerHeight / minSize;

    /**
     * 处理是否需要调整广告内容的布局
     */
    private void handleLayout(ViewGroup parentView) {
        // Only style 1 is moved; other styles keep their layout.
        if (state == 1) {
            adjustPosition(parentView);
        }
    }

    /**
     * 根据父容器的检测结果调整广告
     */
    private void adjustAdState(ViewGroup parentView) {
        if(!(ad instanceof BannerAdView)){
            return ;
        }
        int detectRes = detectState(parentView);
        // Result 0, an exact or zero-sized parent, changes nothing.
        if (detectRes == 1) {
            if (state == 1 && isPortrait()) {
                ((BannerAdView) ad).fillParent();
            }
        } else if (detectRes == 2) {
            // 当用户拖拽了广告
            if (state == 1) {
                VOpenLog.e(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", ""));
            }
            ((BannerAdView) ad).onErrorCode(1);
        }
        // 两者都不符合，不处理
    }

    /**
     * 判断是否为竖屏
     */
    private boolean isPortrait() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 根据父容器，检测广告显示位置是否符合规则
     * 返回 2：比例或尺寸偏差过大；1：尺寸不一致或无法获取位置；0：尺寸一致或宽高为 0
     */
    private int detectState(ViewGroup parentView) {
        int[] rb = DeviceInfo.getRightBottom(parentView);
        int[] lt = DeviceInfo.getLeftTop(parentView);
        // An unknown position counts as 1, so a style-1 banner in portrait is still stretched.
        if (lt == null || lt.length <= 1 || rb == null || rb.length <= 1) {
            return 1;
        }

        int width = Math.abs(lt[0] - rb[0]);
        int height = Math.abs(lt[1] - rb[1]);

        // A zero-sized parent counts as matching, which also keeps the ratio division below from
        // dividing by zero.
        if (height == 0 || width == 0) {
            return 0;
        }

        // 检测比例
        float r = (float) height / width;
        // 用户高度拖拽了广告
        if (r != 0) {
            // The deviation is measured against the parent's own ratio. Example: a 1080x200 parent
            // gives r about 0.185 and a deviation of about 0.15, which is above 0.07, so the
            // result is 2.
            float ratioD = Math.abs(r - heightRatio) / r;
            if (ratioD > 0.07) {
                return 2;
            }
        }

        // 跟标准尺寸进行比较
        float widthD = Math.abs(width - minSize) / (float) width;
        float heightD = Math.abs(height - bannerHeight) / (float) height;

        if (widthD > 0.5 || heightD > 0.5) {
            return 2;
        }

        // Example: 1080x172 passes both limits but isn't exact, so the result is 1; exactly
        // 1080x170 gives 0.
        if (minSize != width || bannerHeight != height) {
            return 1;
        }

        return 0;
    }

    private void updateState() {
        if(ad instanceof BannerAdView){
            this.state = ((BannerAdView)ad).getBannerStyle();
        }
    }

    /**
     * 动态调整广告位置（置顶或置底）
     */
    private void adjustPosition(ViewGroup parentView) {
        if (parentView == null) {
            return;
        }
        // 调整测量
        int[] lt = DeviceInfo.getLeftTop(parentView);
        int deviceHeight = DeviceInfo.getDeviceHeight();

        if (lt == null || lt.length <= 1 || deviceHeight <= 0) {
            return;
        }
        // A parent whose top edge is in the upper half of the screen gets layoutBottom, otherwise
        // layoutTop. Example: a top of 900 on a 1920 screen gives 1800 < 1920, so layoutBottom.
        if (lt[1] * 2 < deviceHeight) {
            if(ad instanceof BannerAdView ){
                ((BannerAdView)ad).layoutBottom();
            }
        } else {
            if(ad instanceof BannerAdView){
                ((BannerAdView)ad).layoutTop();
            }
        }
    }

    /**
     * 移除绘制监听并释放广告
     */
    public void destroy() {
        // The listener is removed before release, so no later pre-draw check runs against a
        // released ad.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

        ad.release();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Every focus change is passed to the ad's visibility, including changes before the first
        // exposure.
        ad.setVisible(hasWindowFocus);

        VADLog.i(XorStringDecoder.decode("", ""), XorStringDecoder.decode("", "") + hasWindowFocus);
    }

    /**
     * 刷新广告位
     */
    public void setRefresh(int refreshTime) {
        ad.refreshAd(refreshTime);
    }
}
