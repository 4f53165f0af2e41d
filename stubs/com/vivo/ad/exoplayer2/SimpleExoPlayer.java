/*
 * Stand-in for the ad SDK's bundled video player library (com.vivo.ad.exoplayer2, an ExoPlayer 2 build),
 * which no registry serves. Only the members VideoPlayerView calls; it renders nothing.
 */
package com.vivo.ad.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vivo.ad.exoplayer2.source.ExtractorMediaSource;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a player's state: play-when-ready, volume, playback state, position (a clock that runs
 * while ready and playing), the duration read from the media, and the listeners, which hear of
 * each change on the player's looper as they would from the library.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private boolean playWhenReady;
    private float volume = 1f;
    private int state = STATE_IDLE;
    private long duration;
    private long position;
    private long clockStart;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            position = duration;
            setState(STATE_ENDED);
        }
    };

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        position = getCurrentPosition();
        clockStart = SystemClock.elapsedRealtime();
        this.playWhenReady = playWhenReady;
        scheduleEnd();
        notifyState();
    }

    public void prepare(final ExtractorMediaSource source) {
        position = 0;
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the duration is read from the media and nothing is decoded or shown,
                // whereas ExoPlayer would load and render the tracks.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(source.getUri().toString(), new HashMap<String, String>());
                    String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = length == null ? 0 : Long.parseLong(length);
                } catch (RuntimeException e) {
                    state = STATE_IDLE;
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(new ExoPlaybackException(e.getMessage(), e));
                    }
                    return;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(false);
                }
                clockStart = SystemClock.elapsedRealtime();
                setState(STATE_READY);
                scheduleEnd();
            }
        });
    }

    public void seekTo(long positionMs) {
        // A seek only moves the position and no listener hears of it, whereas ExoPlayer reports
        // seeks as a position discontinuity.
        position = duration > 0 ? Math.min(positionMs, duration) : positionMs;
        clockStart = SystemClock.elapsedRealtime();
        scheduleEnd();
    }

    public long getCurrentPosition() {
        long now = position;
        if (state == STATE_READY && playWhenReady) {
            // The position is elapsed time since clockStart while the player is ready and playing,
            // not progress through decoded media.
            now += SystemClock.elapsedRealtime() - clockStart;
        }
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public long getDuration() {
        return duration;
    }

    public void release() {
        handler.removeCallbacks(endTask);
        position = getCurrentPosition();
        state = STATE_IDLE;
    }

    private void setState(int state) {
        this.state = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        if (state == STATE_READY && playWhenReady && duration > 0) {
            handler.postDelayed(endTask, Math.max(0, duration - position));
        }
    }
}
