package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talnora.ads.nearme.vivo.XorStringDecoder;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IGoWhereListener;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 视频播放view
 */
public class RewardVideoView extends RelativeLayout implements VideoPlayCallback {

    private TouchPositionButton actionButton; // 底部样式按钮
    private AdVideoView videoView; // 视频播放
    // 自定义中插弹窗布局
    private IntermediateView intermediateView;
    // 控制音频按钮
    private FocusableImageView ctrlVolView;
    private BannerCardView bannerView;
    private VideoCountdownView countdownView;

    private int iconSize;
    private int dialogWidth;
    private int dialogHeight;

    private AdCard adCard;
    private LinearLayout tagContainer;

    private PlaybackListener listener;

    private ADItemData adData;

    private int touchRawX;
    private int touchRawY;
    private int touchX;
    private int touchY;

    private int duration;
    private boolean muted = false;

    private boolean intermediateShowing = false;

    private boolean autoClose = false;
    private boolean startMuted = true;
    private ScheduledExecutorService progressPoller;
    private volatile int elapsedTime = 0; // 已经播放的时间（按照1000毫秒递增）

    private boolean reachedEnd = false; // set when a play error reports type 99
    private boolean dialogShown = false; // 控制弹窗弹出
    private boolean intermediateActive = false; // True while the intermediate dialog is displayed

    private int progressThreshold = FPSetting.getInstance().getVideoIntConfigValue(
            XorStringDecoder.decode("", ""), 80);
    private int autoCloseSeconds = FPSetting.getInstance().getVideoIntConfigValue(
            XorStringDecoder.decode("", ""), 5);

    public RewardVideoView(Context context, ADItemData adItemData) {
        this(context, null, adItemData);
    }

    public RewardVideoView(Context context, AttributeSet attrs, ADItemData adItemData) {
        this(context, attrs, 0, adItemData);
    }

    public RewardVideoView(Context context, AttributeSet attrs, int defStyleAttr, ADItemData adItemData) {
        super(context, attrs, defStyleAttr);
        this.adData = adItemData;
        initSizes();
        initViews();
    }

    private void initSizes() {
        iconSize = DensityUtils.dp2px(getContext(), 33);
        dialogWidth = DensityUtils.dp2px(getContext(), 320);
        dialogHeight = DensityUtils.dp2px(getContext(), 165);
    }

    private void initViews() {
        RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(viewLayoutParams);
        setBackgroundColor(Color.BLACK);

        try {
            videoView = new VideoPlayerView(this.getContext().getApplicationContext());
        } catch (Exception e) {
            // 初始化视频播放器失败，启用FallbackVideoView
            videoView = new FallbackVideoView(this.getContext().getApplicationContext());
        }

        videoView.setVideoPlayCallBack(this);
        videoView.setLayoutParams(viewLayoutParams);
        videoView.setId(ViewUtils.generateViewId());

        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isAdClickEnabled()) {
                    listener.onAdClick(touchRawX, touchRawY, touchX, touchY);
                }
            }
        });

        addView(videoView);

        int margin = DensityUtils.dp2px(getContext(), 15f);
        tagContainer = new LinearLayout(getContext());
        LayoutParams layoutParamsTag = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParamsTag.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParamsTag.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParamsTag.leftMargin = DensityUtils.dp2px(getContext(), 20F);
        layoutParamsTag.topMargin = DensityUtils.dp2px(getContext(), 20F);
        tagContainer.setLayoutParams(layoutParamsTag);
        tagContainer.setPadding(0, 5, 0, 5);
        tagContainer.setGravity(Gravity.CENTER_VERTICAL);
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        tagContainer.setBackgroundColor(Color.parseColor(XorStringDecoder.decode("", "")));
        if (adData != null && ViewUtils.isAddTagToContainer(getContext(), adData.getAdLogo(), adData.getAdText(),
                adData.getTag(), tagContainer, 15)) {
            tagContainer.setVisibility(GONE);
            if (tagContainer != null) {
                videoView.removeView(tagContainer);
            }
            videoView.addView(tagContainer);
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Custom countdown view setup (close button hidden until the appropriate time)
        countdownView = new VideoCountdownView(getContext());
        countdownView.setId(ViewUtils.generateViewId());
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, margin, margin, 0);
        countdownView.setLayoutParams(layoutParams);
        countdownView.setVisibility(GONE);
        countdownView.setShowCloseButton(false);
        countdownView.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        videoView.addView(countdownView);
    }

    private void initVolumeToggle() {
        ctrlVolView = new FocusableImageView(getContext());

        ctrlVolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VADLog.e(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("", "") + muted);

                if (muted) {
                    ctrlVolView.setImageBitmap(AssetsTool.getBitmap(getContext(),
                            XorStringDecoder.decode("", "")));
                    if (videoView instanceof VideoPlayerView) {
                        ((VideoPlayerView) videoView).getPlayer().setVolume(0);
                    }
                } else {
                    ctrlVolView.setImageBitmap(AssetsTool.getBitmap(getContext(),
                            XorStringDecoder.decode("", "")));
                    if (videoView instanceof VideoPlayerView) {
                        ((VideoPlayerView) videoView).getPlayer().setVolume(1);

                    }

                }
                muted = !muted;
            }
        });
        ctrlVolView.setId(ViewUtils.generateViewId());
    }

    private void removeOverlays() {
        if (ctrlVolView != null) {
            videoView.removeView(ctrlVolView);
        }
        if (actionButton != null) {
            videoView.removeView(actionButton);
        }
        if (bannerView != null) {
            videoView.removeView(bannerView);
        }
    }

    private void removeAdCard() {
        if (adCard != null) {
            videoView.removeView(adCard.getView());
        }
    }

    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    // Polls the player until playback starts, ends or fails; a new poll replaces the last
    private void startProgressPolling() {
        stopProgressPolling();
        final ScheduledExecutorService executor = progressPoller = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                int currentPosition = videoView == null ? 0 : videoView.getCurrentPosition();
                VADLog.d(XorStringDecoder.decode("", ""),
                        XorStringDecoder.decode("", "")
                                + currentPosition);
                if (currentPosition > 0) {
                    listener.onPlayStart();
                    executor.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    private void stopProgressPolling() {
        if (progressPoller != null) {
            progressPoller.shutdown();
        }
    }

    private void showContinueDialog(String adText, final IGoWhereListener listener) {
        intermediateView = new IntermediateView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intermediateView.setText(XorStringDecoder.decode("", ""));
        intermediateView.setCloseButtonText(XorStringDecoder.decode("", ""));
        intermediateView.setContinueButtonTextColor(XorStringDecoder.decode("", ""));
        intermediateView.setContinueButtonText(adText);
        intermediateView.setCloseButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intermediateActive = false;
                sendCloseMessage();
                if (listener != null) {
                    listener.closeButton(touchRawX, touchRawY, touchX, touchY);
                }
            }
        });
        intermediateView.setContinueButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intermediateActive = false;
                removeView(intermediateView);
                setIntermediate(true);
                if (listener != null) {
                    listener.continueButton(touchRawX, touchRawY, touchX, touchY);
                }
            }
        });
        addView(intermediateView, layoutParams);
    }

    private void sendSeekToEnd() {
        Message message = eventHandler.obtainMessage();
        message.what = 5;
        message.arg1 = duration - countdownView.getCurrentLength() * 1000;
        eventHandler.sendMessage(message);
    }

    private void setIntermediate(boolean isIntermediate) {


        if (bannerView != null) {
            bannerView.setEnabled(isIntermediate);
        }
        if (countdownView != null) {
            countdownView.setEnabled(isIntermediate);
        }
        if (ctrlVolView != null) {
            ctrlVolView.setEnabled(isIntermediate);
        }
        if (actionButton != null) {
            actionButton.setEnabled(isIntermediate);
        }
    }

    private void sendCloseMessage() {
        Message message = eventHandler.obtainMessage();
        message.what = 9;
        eventHandler.sendMessage(message);
    }

    private void showControls() {
        if (tagContainer != null) {
            tagContainer.setVisibility(VISIBLE);
        }

        if (ctrlVolView != null) {
            ctrlVolView.setVisibility(VISIBLE);
        }
        if (countdownView != null) {
            countdownView.setVisibility(VISIBLE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(VISIBLE);
        }
        if (bannerView != null) {
            bannerView.setVisibility(VISIBLE);
        }
        if (autoClose) {
            showCloseButton();
        }
    }

    private Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            eventHandler.removeCallbacks(progressTicker);
            Message message = eventHandler.obtainMessage();
            message.what = 2;
            message.arg1 = videoView == null ? 0 : videoView.getCurrentPosition();
            message.arg2 = elapsedTime;
            elapsedTime = elapsedTime + 1000;
            eventHandler.sendMessage(message);
            eventHandler.postDelayed(progressTicker, 1000); // 每隔一秒发送一次进度消息
        }
    };
    private Handler eventHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    showControls();
                    updateCountdown(msg.arg1);
                    break;
                case 1:
                    // 上报视频播放进度,只在播放时上报

                    if (listener != null) {
                        int currentPosition = videoView == null ? 0 : videoView.getCurrentPosition();
                        listener.onPositionChanged(currentPosition);
                    }
                    break;
                case 2:
                    // 上报视频播放进度+控制按钮显示
                    if (duration == 0) {
                        if (msg.arg2 > autoCloseSeconds * 1000) {
                            VADLog.e(XorStringDecoder.decode("", ""),
                                    XorStringDecoder.decode("", "")
                                    + duration + XorStringDecoder.decode("", "") + msg.arg2
                                    + XorStringDecoder.decode("", "") + autoCloseSeconds);
                            countdownView.setVisibility(VISIBLE);
                            showCloseButton();
                        }
                    }
                    if (duration == 0) {
                        break;
                    }
                    int position = msg.arg1;
                    float playedRatio = (float) (position + 1000) / duration;
                    if (playedRatio > progressThreshold / 100.0f) {
                        showCloseButton();
                    }
                    updateCountdown(msg.arg1);
                    break;
                case 3:
                    eventHandler.removeCallbacks(progressTicker);
                    videoView.pausePlay();
                    break;
                case 4:
                    videoView.resumePlay();
                    if (intermediateShowing) {
                        eventHandler.sendEmptyMessage(3);
                    }
                    break;
                case 5:
                    eventHandler.removeCallbacks(progressTicker);
                    videoView.stopPlay();
                    if (listener != null) {
                        listener.onSeekRequested(msg.arg1);
                    }
                    break;
                case 6:
                    videoView.stopPlay();
                    if (listener != null) {
                        listener.onPlayEnded(duration);
                    }
                    break;
                case 7:
                    countdownView.setVisibility(VISIBLE);
                    showCloseButton();
                    videoView.stopPlay();
                    if (listener != null) {
                        listener.onPlayError((String) msg.obj);
                    }
                    break;
                case 8:
                    showCloseButton();
                    break;
                case 9:
                    if (listener != null) {
                        listener.onCloseDialog();
                    }
                    break;

            }
        }
    };

    private void updateCountdown(int position) {
        countdownView.setVideoLength((duration - position) / 1000);
    }

    @Override
    public void onVideoError(int errorCode, int sectionType, String message) {
        VADLog.d(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", "") + errorCode
                        + XorStringDecoder.decode("", "")
                        + sectionType + XorStringDecoder.decode("", "") + message);
        eventHandler.removeCallbacks(progressTicker);
        stopProgressPolling();
        Message msg = eventHandler.obtainMessage();
        msg.what = 7;
        msg.obj = errorCode + XorStringDecoder.decode("", "") + sectionType
                + XorStringDecoder.decode("", "") + message;
        if (sectionType == 99) {
            reachedEnd = true;
        }
        eventHandler.sendMessage(msg);
    }

    /**
     * 悬浮卡片分数样式
     */
    public void showScoreAdCard(Bitmap bg, Bitmap icon, String title, String desc, float score, String downCount,
                                String buttonText, String logo, String adText, final String tag, boolean isClickBg, final boolean isDownLoad) {

        removeAdCard();

        // 代表横屏
        if (isLandscape()) {
            adCard = new LandscapeAdCard(getContext());
        } else {
            adCard = new PortraitAdCard(getContext());
        }

        adCard.setBg(bg);
        ViewUtils.isAddTagToContainer(getContext(), logo, adText, tag, adCard.getAdTagView());

        adCard.setIcon(icon);
        adCard.setTitle(title);
        adCard.setDesc(desc);
        if (score == -1f) {
            adCard.setScoreState(false);
        } else {
            adCard.setScoreState(true);
            adCard.setScore(score);
            adCard.setDownloadCount(downCount);
        }
        adCard.setBtnText(buttonText);
        adCard.setBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, true, 4, 2);
                }
            }
        });
        if (isClickBg) {
            adCard.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, isDownLoad, 4, 1);
                    }
                }
            });
        }
        adCard.setCloseClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intermediateActive = false;
                sendCloseMessage();
            }
        });

        RelativeLayout.LayoutParams cardViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        videoView.addView(adCard.getView(), cardViewLayoutParams);
    }

    /**
     * 悬浮卡片简单样式
     */
    public void showAdCard(Bitmap bg, Bitmap icon, String title, String desc, String buttonText, String logo, String adText,
                           final String tag, boolean isClickBg, final boolean isDownLoad) {

        removeAdCard();

        adCard = new SimpleAdCard(getContext());

        if (bg != null) {
            adCard.setBg(bg);
        }
        adCard.setIcon(icon);
        adCard.setTitle(title);
        adCard.setDesc(desc);
        adCard.setBtnText(buttonText);
        ViewUtils.isAddTagToContainer(getContext(), logo, adText, tag, adCard.getAdTagView());

        adCard.setBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, true, 4, 2);
                }
            }
        });
        if (isClickBg) {
            adCard.getView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, isDownLoad, 4, 1);
                    }
                }
            });
        }

        adCard.setCloseClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                intermediateActive = false;
                sendCloseMessage();
            }
        });
        RelativeLayout.LayoutParams cardViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        videoView.addView(adCard.getView(), cardViewLayoutParams);

    }

    /**
     * Bottom banner style
     */
    public void showBottomBanner(Bitmap icon, String title, String desc, String adText, boolean isLayoutClick,
                                 final boolean isDownLoad) {
        removeOverlays();
        int margin = DensityUtils.dp2px(getContext(), 15f);
        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        bannerView = new BannerCardView(getContext());
        bannerView.setPadding(DensityUtils.dp2px(context, 12f), DensityUtils.dp2px(context, 10f),
                DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 10f));
        bannerView.setId(ViewUtils.generateViewId());
        bannerView.setIcon(icon);
        bannerView.setTitle(title);
        bannerView.setDesc(desc);
        bannerView.setBtnText(adText);
        bannerView.setBtnClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, true, 1, 2);
                }
            }
        });
        if (isLayoutClick) {
            bannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, isDownLoad, 1, 1);
                    }
                }
            });
        }
        bannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoView.addView(bannerView, bannerLayoutParams);
        initVolumeToggle();
        LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
        layoutParams.setMargins(margin, 0, 0, margin);
        layoutParams.addRule(ABOVE, bannerView.getId());
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        ctrlVolView.setLayoutParams(layoutParams);
        videoView.addView(ctrlVolView);

    }

    /**
     * 右下样式
     */
    public void showActionButton(String desc) {

        removeOverlays();

        int margin = DensityUtils.dp2px(getContext(), 15f);
        initVolumeToggle();
        RelativeLayout.LayoutParams ctrlVolLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        ctrlVolLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ctrlVolLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ctrlVolLayoutParams.setMargins(margin, 0, 0, margin);
        ctrlVolView.setLayoutParams(ctrlVolLayoutParams);
        ctrlVolView.setVisibility(GONE);
        videoView.addView(ctrlVolView);

        actionButton = new TouchPositionButton(getContext());
        actionButton.setId(ViewUtils.generateViewId());

        RelativeLayout.LayoutParams actionBtnLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 100), DensityUtils.dp2px(getContext(), 36));
        actionBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        actionBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionBtnLayoutParams.setMargins(0, 0, margin, margin);
        actionButton.setLayoutParams(actionBtnLayoutParams);
        actionButton.setVisibility(GONE);
        actionButton.setOnPositionClickListener(new TouchPositionButton.OnPositionClickListener() {
            @Override
            public void onPositionClick(int rawX, int rawY, int relativeX, int relativeY) {
                if (listener != null) {
                    listener.onAdClickAction(touchRawX, touchRawY, touchX, touchY, true, 1, 2);
                }
            }
        });
        actionButton.setText(desc);
        videoView.addView(actionButton);
    }

    /**
     * 中插样式
     */
    public void showIntermediate(String desc, IGoWhereListener listener) {
        if (!dialogShown && !intermediateActive) {
            setIntermediate(false);
            intermediateActive = true;
            showContinueDialog(desc, listener);
        }
    }

    public void configureVideo(String videoUrl, String preset, boolean isAutoCLose) {
        autoClose = isAutoCLose;
        startMuted = preset.equals(XorStringDecoder.decode("", ""));
        setVideoSource(videoUrl);
    }

    public boolean isInteractionLocked() {
        return intermediateActive;
    }

    public void handleClose() {
        if (reachedEnd && listener != null) {
            listener.onPlayPause();
        } else if (autoClose) {
            Message message = eventHandler.obtainMessage();
            message.what = 5;
            message.arg1 = duration - countdownView.getCurrentLength() * 1000;
            eventHandler.sendMessage(message);
        }
    }

    public void onCloseClicked() {
        if (reachedEnd && listener != null) {
            listener.onPlayPause();
        } else if (autoClose) {
            Message message = eventHandler.obtainMessage();
            message.what = 5;
            message.arg1 = duration - countdownView.getCurrentLength() * 1000;
            eventHandler.sendMessage(message);
        } else if (!dialogShown) {
            // Pause playback and ask whether to leave
            eventHandler.sendEmptyMessage(3);
            showLeaveDialog();
        }
    }

    @Override
    public void onVideoReady() {
        VADLog.d(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", ""));
        Message message = eventHandler.obtainMessage();
        message.what = 0;
        duration = videoView.getDuration();
        message.arg1 = videoView.getCurrentPosition();
        eventHandler.sendMessage(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Track the latest touch release position for click tracking
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onVideoStart() {
        if (eventHandler != null) {
            eventHandler.post(progressTicker);
        }
    }

    @Override
    public void onVideoPlay() {
        VADLog.d(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", ""));
        //本地轮询视频播放进度, 触发真正开始播放回调
        startProgressPolling();
        //上报视频播放进度,只在播放时上报
        eventHandler.sendEmptyMessage(1);
    }

    @Override
    public void onVideoCompletion() {
        VADLog.d(XorStringDecoder.decode("", ""),
                XorStringDecoder.decode("", ""));
        //视频播放完毕,已经走到最后一帧了
        eventHandler.removeCallbacks(progressTicker);
        stopProgressPolling();
        eventHandler.sendEmptyMessage(6);

    }

    public FocusableImageView getCtrlVolView() {
        return ctrlVolView;
    }

    public AdVideoView getVideoView() {
        return videoView;
    }

    public Rect getVideoVisibleRect() {
        Rect viewRect = new Rect();
        videoView.getGlobalVisibleRect(viewRect);
        if (bannerView != null && videoView.findViewById(bannerView.getId()) != null) {
            Rect bannerRect = new Rect();
            bannerView.getGlobalVisibleRect(bannerRect);
            viewRect.bottom = bannerRect.top;
        }
        return viewRect;
    }

    public void showLeaveDialog() {
        if (!dialogShown && !intermediateActive) {
            setIntermediate(false);
            intermediateShowing = true;
            intermediateView = new IntermediateView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            intermediateView.setText(XorStringDecoder.decode(
                    "", ""));
            intermediateView.setCloseButtonText(XorStringDecoder.decode("", ""));
            intermediateView.setContinueButtonText(XorStringDecoder.decode("", ""));
            intermediateView.setCloseButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogShown = false;
                    intermediateShowing = false;
                    sendSeekToEnd();
                }
            });
            intermediateView.setContinueButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    intermediateShowing = false;
                    dialogShown = false;
                    removeView(intermediateView);
                    setIntermediate(true);
                    eventHandler.sendEmptyMessage(4);
                }
            });
            addView(intermediateView, layoutParams);
            dialogShown = true;
        }

    }

    public void resumePlayback() {

        eventHandler.sendEmptyMessage(4);
    }

    public void pausePlayback() {

        eventHandler.sendEmptyMessage(3);
    }

    public void showCloseButton() {
        if (countdownView != null) {
            countdownView.setShowCloseButton(true);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoView.adaptLayout();

    }

    public void setVideoPlayerListener(PlaybackListener mListener) {
        this.listener = mListener;
    }

    public void setVideoSource(String videoUrl) {
        try {
            if (videoUrl != null && !videoUrl.equals("")) {
                videoView.setVideoPath(videoUrl);
                videoView.startPlay();
            } else {
                if (listener != null) {
                    listener.onPlayError(XorStringDecoder.decode("", ""));
                    countdownView.setVisibility(VISIBLE);
                    showCloseButton();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onPlayError(String.format(XorStringDecoder.decode("", ""),
                    e.getMessage()));
                countdownView.setVisibility(VISIBLE);
                showCloseButton();
            }

        }
    }

    public interface PlaybackListener {

        void onAdClickAction(int rawX, int rawY, int relativeX, int relativeY, boolean showLandingPage,
                             int reportAction, int area);

        void onAdClick(int rawX, int rawY, int relativeX, int relativeY);

        void onPlayError(String msg);

        void onCloseDialog();

        void onPlayEnded(int length);

        void onPlayPause();

        void onPositionChanged(int position);

        void onPlayStart();

        void onSeekRequested(int targetSeekPosition);

    }
}
