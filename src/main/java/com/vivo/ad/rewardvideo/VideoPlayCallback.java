/*
 * Callbacks in playback order: ready, start, play, then either completion or an error carrying a
 * code, a section type and a message.
 */
package com.vivo.ad.rewardvideo;

/**
 * What a video view reports to its owner while it plays.
 */
public interface VideoPlayCallback {
    void onVideoReady();

    void onVideoStart();

    void onVideoPlay();

    void onVideoCompletion();

    /** sectionType 99: the video can't be played any further. */
    void onVideoError(int errorCode, int sectionType, String message);
}
