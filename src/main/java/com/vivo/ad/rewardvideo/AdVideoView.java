/*
 * An abstract player view: subclasses supply the playback primitives, and the concrete startPlay,
 * pausePlay, resumePlay and stopPlay forward to them, so overriding a primitive changes both call
 * paths. FallbackVideoView keeps the callback given to setVideoPlayCallBack in playCallback and
 * reports through it.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A view that plays an ad's video and reports to its VideoPlayCallback.
 */
public abstract class AdVideoView extends RelativeLayout {
    protected VideoPlayCallback playCallback;

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isPlaying();

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void onPrepared();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract void setVideoPath(String path);

    public abstract void setVideoPlayCallBack(VideoPlayCallback callback);

    public boolean isAdClickEnabled() {
        return true;
    }

    public void startPlay() {
        start();
    }

    public void pausePlay() {
        pause();
    }

    public void resumePlay() {
        resume();
    }

    public void stopPlay() {
        stop();
    }

    /**
     * Only asks for a new measure and layout pass of this view and its children.
     */
    public void adaptLayout() {
        requestLayout();
    }
}
