// Stand-in for com.google.android.youtube.player.YouTubePlayer (YouTube Android Player API 1.2.x).
// The stand-in player shows nothing; it only keeps its state.
package com.google.android.youtube.player;

/**
 * Mirrors only part of the library's player API: Provider declares no initialize method here, and
 * ErrorReason lists only UNKNOWN, unlike the library's fuller enum.
 */
public interface YouTubePlayer {
    void setPlayerStyle(PlayerStyle style);

    void setShowFullscreenButton(boolean show);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void loadVideo(String videoId);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    enum PlayerStyle {
        DEFAULT, MINIMAL, CHROMELESS
    }

    enum ErrorReason {
        UNKNOWN
    }

    interface Provider {
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult errorReason);
    }
}
