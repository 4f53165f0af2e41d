/*
 * Stand-in for the ad SDK's bundled video player library (com.vivo.ad.exoplayer2, an ExoPlayer 2 build),
 * which no registry serves. Only the members VideoPlayerView calls; it renders nothing.
 */
package com.vivo.ad.exoplayer2;

/**
 * Declares no members, unlike ExoPlayer's abstract Timeline.
 */
public class Timeline {
}
