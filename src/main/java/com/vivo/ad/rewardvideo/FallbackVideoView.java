/*
 * Wraps a platform VideoView that fills this layout, and turns its prepare, completion and error
 * events into calls on playCallback. Every such call is skipped while no callback is set, so
 * setVideoPlayCallBack must run before preparation finishes for onVideoReady to be heard. pause
 * saves the position, and resume seeks back to it before starting again.
 */
package com.vivo.ad.rewardvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * Plays the video with the platform's VideoView when the ad player can't be created.
 */
public class FallbackVideoView extends AdVideoView {
    private final VideoView videoView;
    /**
     * Milliseconds saved by pause and used by resume. It stays 0 until the first pause, so a
     * resume without an earlier pause starts from the beginning.
     */
    private int pausePosition;

    public FallbackVideoView(Context context) {
        super(context, null, 0);
        videoView = new VideoView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        addView(videoView, params);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                FallbackVideoView.this.onPrepared();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playCallback != null) {
                    playCallback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (playCallback != null) {
                    // The player's extra code is passed on as text; for example, extra -1004
                    // becomes "-1004".
                    playCallback.onVideoError(what, 99, String.valueOf(extra));
                }
                // Returning true tells VideoView the error was handled, so it neither shows its
                // own error dialog nor calls the completion listener.
                return true;
            }
        });
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public void start() {
        videoView.start();
        // start reports both onVideoStart and onVideoPlay, while resume reports only onVideoPlay.
        if (playCallback != null) {
            playCallback.onVideoStart();
            playCallback.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        pausePosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    public void resume() {
        // Seeks to the position pause saved, then plays on.
        videoView.seekTo(pausePosition);
        videoView.start();
        if (playCallback != null) {
            playCallback.onVideoPlay();
        }
    }

    @Override
    public void stop() {
        videoView.stopPlayback();
    }

    @Override
    public void onPrepared() {
        if (playCallback != null) {
            playCallback.onVideoReady();
        }
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return videoView.getDuration();
    }

    @Override
    public void setVideoPath(String path) {
        videoView.setVideoPath(path);
    }

    @Override
    public void setVideoPlayCallBack(VideoPlayCallback callback) {
        playCallback = callback;
    }
}
