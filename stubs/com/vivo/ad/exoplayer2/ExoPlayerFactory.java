/*
 * Stand-in for the ad SDK's bundled video player library (com.vivo.ad.exoplayer2, an ExoPlayer 2 build),
 * which no registry serves. Only the members VideoPlayerView calls; it renders nothing.
 */
package com.vivo.ad.exoplayer2;

import android.content.Context;

import com.vivo.ad.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // Ignores both arguments; ExoPlayer's factory uses the track selector.
        return new SimpleExoPlayer();
    }
}
