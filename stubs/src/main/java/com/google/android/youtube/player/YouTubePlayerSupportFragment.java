// Stand-in for com.google.android.youtube.player.YouTubePlayerSupportFragment (YouTube Android Player
// API 1.2.x) as an androidx Fragment. Its view is empty; the player it hands out keeps the style, the
// loaded video id and whether it is playing.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    /**
     * Hands a new player to the listener at once.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // The developer key is ignored and success comes even without the YouTube app, where the
        // real fragment reports a failure such as SERVICE_MISSING.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    private static final class Player implements YouTubePlayer {
        private PlayerStyle style = PlayerStyle.DEFAULT;
        private PlayerStateChangeListener listener;
        private String videoId;
        private boolean playing;

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        /**
         * Like the real player, a loaded video starts playing.
         */
        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            if (listener != null) {
                // Only onLoaded is sent; onLoading and onVideoStarted never fire here.
                listener.onLoaded(videoId);
            }
        }

        /**
         * Does nothing until a video is loaded.
         */
        @Override
        public void play() {
            playing = videoId != null;
        }

        @Override
        public void pause() {
            playing = false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void release() {
            playing = false;
            listener = null;
        }
    }
}
