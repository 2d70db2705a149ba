// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (player, a renderer, not served):
// it has no view and shows no video. initialize() reports success with a player that reports loading, loaded, started,
// playing, paused and seeks to the listeners; all callbacks run on the main looper.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> listener.onInitializationSuccess(this, new Player(), false));
    }

    private final class Player implements YouTubePlayer {
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private int positionMillis;

        @Override
        public void cueVideo(String videoId) {
            positionMillis = 0;
            handler.post(() -> {
                if (stateListener != null) {
                    stateListener.onLoading();
                    stateListener.onLoaded(videoId);
                }
            });
        }

        @Override
        public void loadVideo(String videoId) {
            cueVideo(videoId);
            play();
        }

        @Override
        public void play() {
            handler.post(() -> {
                if (stateListener != null) {
                    stateListener.onVideoStarted();
                }
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
            });
        }

        @Override
        public void pause() {
            handler.post(() -> {
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
            });
        }

        /** Reports onSeekTo only when the position changes, as a listener may seek back from onSeekTo. */
        @Override
        public void seekToMillis(int milliSeconds) {
            if (milliSeconds == positionMillis) {
                return;
            }
            positionMillis = milliSeconds;
            handler.post(() -> {
                if (playbackListener != null) {
                    playbackListener.onSeekTo(milliSeconds);
                }
            });
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
