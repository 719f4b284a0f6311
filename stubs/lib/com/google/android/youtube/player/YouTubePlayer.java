package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player library, which has no registry coordinates; the app only
 * holds a player of this type (Constant.youTubePlayer). The video is played by the device's
 * YouTube app, a host program that is not rebuilt here.
 */
public interface YouTubePlayer {
}
