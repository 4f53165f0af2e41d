/*
 * Stand-in for the ad SDK's bundled video player library (com.vivo.ad.exoplayer2, an ExoPlayer 2 build),
 * which no registry serves. Only the members VideoPlayerView calls; it renders nothing.
 */
package com.vivo.ad.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.vivo.ad.exoplayer2.extractor.ExtractorsFactory;
import com.vivo.ad.exoplayer2.upstream.DataSource;

/** The media at a Uri. */
public class ExtractorMediaSource {
    private final Uri uri;

    /**
     * Keeps only the Uri; the factories, handler and listener go unused.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
