/*
 * Drives one reward video ad from request to close. load asks BaseAd's fetchAd for an ad of type
 * 9, fetchADSuccess takes the first ad and has its material fetched, and show builds a
 * RewardVideoView over the activity content and starts the video. The view reports back through
 * the PlaybackListener methods: the first play start reports a show, a play end or seek request
 * brings the end card, a click goes to dealClick and the reports, and a pause or dialog close
 * removes the view. videoView, adData and the lifecycle registration are set up in show, so every
 * callback relies on show having run first.
 */
package com.vivo.ad.rewardvideo;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.BaseAd;
import com.vivo.ad.dialog.InterstitialAdListener;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.RequestTaskUtil;

import java.util.List;

/**
 * A reward video ad: loads an ad of its position, plays its video in a RewardVideoView over the
 * activity, shows the end card when the video ends or is skipped, and reports to its listener.
 * While the view shows, the activity's pause and resume and the back key go to the view.
 */
public class RewardVideoAd extends BaseAd implements RewardVideoView.PlaybackListener {
    private final Activity activity;
    private final InterstitialAdListener listener;
    /**
     * Set in show. The click, error, end-card and close paths all read it.
     */
    private ADItemData adData;
    private RewardVideoView videoView;
    /**
     * Set only inside onPlayStart on the UI thread and never reset, so one instance reports at
     * most one show.
     */
    private boolean shown;

    /**
     * Callbacks arrive for every activity of the application, so each one acts only when the
     * activity is the one holding the ad.
     */
    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityPaused(Activity paused) {
            if (paused == activity) {
                videoView.pausePlayback();
            }
        }

        @Override
        public void onActivityResumed(Activity resumed) {
            if (resumed == activity) {
                videoView.resumePlayback();
            }
        }

        @Override
        public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity started) {
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) {
                // Unregistering on destroy drops the application's reference to this callback even
                // when close never ran.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }
        }
    };

    public RewardVideoAd(Activity activity, String positionId, InterstitialAdListener listener) {
        super(activity, positionId);
        this.activity = activity;
        this.listener = listener;
    }

    public void load() {
        // The same number getAdType returns.
        fetchAd(9);
    }

    @Override
    public void fetchADSuccess(List<ADItemData> ads) {
        // A null or empty answer becomes a failure with code 108, so the listener still gets
        // onAdFailed.
        if (ads == null || ads.isEmpty()) {
            fetchADFailure(new AdError(108, "no ad"));
            return;
        }
        // Only the first ad is used; any others in the answer are ignored.
        final ADItemData item = ads.get(0);
        fetchADMaterial(item, new RequestTaskUtil.ADMaterialsLoadListener() {
            @Override
            public void onSuccess(ADItemData itemData) {
                show(itemData);
            }

            @Override
            public void onFail(AdError error, long costMs) {
                // A failed material fetch goes through the same fetchADFailure path as a failed
                // request, so it is reported and then passed to the listener.
                fetchADFailure(translateMDLoadAdError(item, error));
            }
        });
    }

    @Override
    public void fetchADFailure(AdError error) {
        // The failure report is sent before the listener is told.
        reportAdRequestFailed(error);
        listener.onAdFailed(error);
    }

    private void show(ADItemData item) {
        adData = item;
        // Success is reported and onAdReady is called before any view is built.
        reportAdRequestSuccess(item);
        listener.onAdReady();
        AdMaterial material = item.getAdMaterial();
        videoView = new RewardVideoView(activity, item);
        videoView.setVideoPlayerListener(this);
        // addContentView lays the full-window view over the activity's existing content without
        // replacing it.
        activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        // Taking focus in touch mode lets the view receive key events, which the back-key listener
        // below depends on.
        videoView.setFocusableInTouchMode(true);
        videoView.requestFocus();
        videoView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Both the down and up of back are consumed by returning true, but handleClose
                // runs only on the up, so one press triggers it once.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    videoView.handleClose();
                }
                return true;
            }
        });
        // App and rpk ads get a bottom banner with icon, title, description and ad text; the last
        // argument is isAppAd, so an rpk ad passes false. Any other ad shows only an action
        // button, labelled with the description.
        if (item.isAppAd() || item.isRpkAd()) {
            videoView.showBottomBanner(MaterialHelper.from().getBitmap(material.getIconUrl()), material.getTitle(),
                    material.getDesc(), item.getAdText(), true, item.isAppAd());
        } else {
            videoView.showActionButton(material.getDesc());
        }
        // no preset: the video starts muted, as VideoPlayerView sets it
        videoView.configureVideo(material.getVideoUrl(), "", false);
    }

    private void showEndCard() {
        AdMaterial material = adData.getAdMaterial();
        // The large image is the first image url, so the material must carry at least one image
        // url.
        Bitmap image = MaterialHelper.from().getBitmap(material.getImageUrls().get(0));
        Bitmap icon = MaterialHelper.from().getBitmap(material.getIconUrl());
        NormalAppInfo app = adData.getNormalAppInfo();
        // A missing app info, or a score of 0 (which also covers an absent or non-numeric score),
        // picks the plain card. For example, a score of 4.2 shows the card with the score row, and
        // 0 shows the plain one.
        if (app != null && app.getScore() > 0) {
            videoView.showScoreAdCard(image, icon, material.getTitle(), material.getDesc(), app.getScore(),
                    app.getDownloadCount(), adData.getAdText(), adData.getAdLogo(), adData.getAdText(),
                    adData.getTag(), true, adData.isAppAd());
        } else {
            videoView.showAdCard(image, icon, material.getTitle(), material.getDesc(), adData.getAdText(),
                    adData.getAdLogo(), adData.getAdText(), adData.getTag(), true, adData.isAppAd());
        }
    }

    private void close() {
        // Unregistering first stops later pause and resume callbacks from reaching a view that is
        // being removed.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
        // The view is removed only while it still has a parent.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        reportAdClosed(adData, 4);
        listener.onAdClosed();
    }

    @Override
    public void onAdClickAction(int rawX, int rawY, int relativeX, int relativeY, boolean showLandingPage,
                                int reportAction, int area) {
        NormalAppInfo app = adData.getNormalAppInfo();
        // showLandingPage is passed to isAutoDownLoad as the button flag, so an auto download
        // needs both the ad's flag and showLandingPage true. onAdClick always passes false.
        dealClick(adData, app != null && app.isAutoDownLoad(showLandingPage));
        reportAdClick(adData, showLandingPage, rawX, rawY, relativeX, relativeY);
        listener.onAdClick();
    }

    @Override
    public void onAdClick(int rawX, int rawY, int relativeX, int relativeY) {
        // A plain click counts as not coming from the action button, with action and area 0.
        onAdClickAction(rawX, rawY, relativeX, relativeY, false, 0, 0);
    }

    @Override
    public void onPlayError(String msg) {
        // Playback errors go straight to the listener with code 105 and the ad's request id; no
        // request failure is reported here.
        listener.onAdFailed(new AdError(105, msg, adData.getRequestID()));
    }

    @Override
    public void onCloseDialog() {
        // Both onCloseDialog and onPlayPause end the ad through close, which removes the view,
        // reports the close and calls onAdClosed.
        close();
    }

    @Override
    public void onPlayEnded(int length) {
        // Both a play end and a seek request show the end card; a seek request does not move the
        // playback position.
        showEndCard();
    }

    @Override
    public void onPlayPause() {
        close();
    }

    @Override
    public void onPositionChanged(int position) {
    }

    @Override
    public void onPlayStart() {
        // Posting to the UI thread runs the check, the report and the listener call on the UI
        // thread, whichever thread the player called from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // the player starts again on every resume; one ad is one show
                if (shown) {
                    return;
                }
                shown = true;
                DisplayMetrics screen = activity.getResources().getDisplayMetrics();
                // The show is reported at position 0,0 with the full screen size in pixels, for
                // example 1080 by 2340 on such a screen.
                reportAdShow(adData, 0, 0, screen.widthPixels, screen.heightPixels);
                listener.onAdShow();
            }
        });
    }

    @Override
    public void onSeekRequested(int targetSeekPosition) {
        showEndCard();
    }

    @Override
    public int getAdType() {
        // The same number load passes to fetchAd; getReportAdType sends it as the text "9".
        return 9;
    }

    @Override
    public String getReportAdType() {
        return String.valueOf(getAdType());
    }
}
