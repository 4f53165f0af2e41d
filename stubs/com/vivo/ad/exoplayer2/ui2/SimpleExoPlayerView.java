/*
 * Stand-in for the ad SDK's bundled video player library (com.vivo.ad.exoplayer2, an ExoPlayer 2 build),
 * which no registry serves. Only the members VideoPlayerView calls; it renders nothing.
 */
package com.vivo.ad.exoplayer2.ui2;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.ad.exoplayer2.SimpleExoPlayer;

/** The frame the video would be drawn in; it keeps its settings and player. */
public class SimpleExoPlayerView extends FrameLayout {
    private int resizeMode;
    private boolean useController = true;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    /**
     * Only stores the player, whereas ExoPlayer's view hands it its video surface and controller.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
