/*
 * Runs a splash ad on a main-looper handler: loadAd starts a timeout and the request,
 * fetchADSuccess downloads the first ad's image, and show builds the full-screen layout, reports
 * the show and schedules the dismissal. The finished flag, set only by close, ends the run; once
 * it is set, late request answers, material callbacks and failures are ignored. fetchADFailure is
 * the single failure path and closes before reporting, so the listener gets onNoAD at most once.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.ad.view.ADWidgetClickListener;
import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.RequestTaskUtil;

import java.util.List;

/**
 * A splash ad: loads an ad within the fetch timeout, shows its image over the activity above the
 * app's title and description for DISPLAY_MILLIS, and reports to its SplashAdListener.
 */
public class VivoSplashAd extends BaseAd {
    /**
     * How long the ad stays on screen, in milliseconds, before dismissTask closes it.
     */
    static final int DISPLAY_MILLIS = 5000;

    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    /**
     * Bound to the main looper, so the timeout and the dismissal both run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked at each callback, so nothing more happens after the ad was closed, timed out or
     * failed.
     */
    private boolean finished = false;
    private View adView;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // This fires only if show has not removed it first; going through fetchADFailure
            // closes the ad, so a later answer is dropped.
            fetchADFailure(new AdError(108, "no ad within the fetch timeout"));
        }
    };

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            // close runs before the callback, so the view is already gone and finished is set when
            // the app handles the dismissal.
            close();
            listener.onADDismissed();
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        super(activity, params.getPositionId());
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        // The timeout is posted before the request, so it covers the whole load, including the
        // image download; e.g. with 3000 ms the ad fails 3 s after loadAd unless show runs first.
        handler.postDelayed(timeoutTask, params.getFetchTimeout());
        fetchAd(2);
    }

    public void close() {
        finished = true;
        // Removing both tasks means neither can fire after close, whatever stage the ad was in.
        handler.removeCallbacks(timeoutTask);
        handler.removeCallbacks(dismissTask);
        // The parent check lets close run before show has built the view, or a second time.
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    @Override
    public void fetchADSuccess(List<ADItemData> ads) {
        // An answer that arrives after a timeout or close is dropped.
        if (finished) {
            return;
        }
        if (ads == null || ads.isEmpty()) {
            fetchADFailure(new AdError(108, "no ad"));
            return;
        }
        final ADItemData item = ads.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
                // Only the first image URL of the first ad is used; a null bitmap fails the ad
                // with code 105.
                Bitmap image = MaterialHelper.from().getBitmap(itemData.getAdMaterial().getImageUrls().get(0));
                if (image == null) {
                    fetchADFailure(new AdError(105, "no material", itemData.getRequestID()));
                } else if (!finished) {
                    show(itemData, image);
                }
            }

            @Override
            public void onFail(AdError error, long costMs) {
                fetchADFailure(translateMDLoadAdError(item, error));
            }
        });
    }

    @Override
    public void fetchADFailure(AdError error) {
        if (finished) {
            return;
        }
        close();
        reportAdRequestFailed(error);
        listener.onNoAD(error);
    }

    private void show(final ADItemData item, Bitmap image) {
        // The timeout is cancelled first, so it cannot fail an ad that is already on screen.
        handler.removeCallbacks(timeoutTask);
        reportAdRequestSuccess(item);
        // Any value but 2 stacks the image above the texts; 2 puts them side by side.
        boolean portrait = params.getSplashOrientation() != 2;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(portrait ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        AdImageView imageView = new AdImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(image);
        imageView.setOnADWidgetClickListener(new ADWidgetClickListener() {
            @Override
            public void onADWidgetClick(View view, int downX, int downY, int upX, int upY, boolean isFastClick) {
                // The second argument is true only when the ad has app info whose
                // isAutoDownLoad(false) is true.
                dealClick(item, item.getNormalAppInfo() != null && item.getNormalAppInfo().isAutoDownLoad(false));
                reportAdClick(item, false, downX, downY, upX, upY);
                listener.onADClicked();
            }
        });
        // Weight 1 with a zero size along the layout's axis lets the image take all the space the
        // texts leave.
        layout.addView(imageView, portrait ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        TextView title = new TextView(activity);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setText(params.getAppTitle());
        TextView desc = new TextView(activity);
        desc.setTextColor(Color.DKGRAY);
        desc.setText(params.getAppDesc());
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setPadding(24, 24, 24, 24);
        texts.addView(title);
        texts.addView(desc);
        layout.addView(texts);
        adView = layout;
        // addContentView lays the layout over the activity's existing content and fills it.
        activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // The show is reported with the whole screen as its area, e.g. 0, 0, 1080, 2340 on a
        // 1080x2340 display.
        reportAdShow(item, 0, 0, screen.widthPixels, screen.heightPixels);
        listener.onADPresent();
        // This is scheduled last, so the dismissal comes DISPLAY_MILLIS after onADPresent unless
        // close is called first.
        handler.postDelayed(dismissTask, DISPLAY_MILLIS);
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }
}
