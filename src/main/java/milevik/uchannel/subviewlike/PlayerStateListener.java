/*
 * Listens to YouTube player state changes for ViewVideoFragment; every callback logs, and only
 * onError acts. On an error the fragment's countdown is paused, and any reason other than
 * PLAYER_VIEW_NOT_VISIBLE or UNAUTHORIZED_OVERLAY also makes the fragment fetch a campaign again.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
    private ViewVideoFragment fragment;

    PlayerStateListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoading() {
        Log.d("Arlo", "MyPlayerStateChangeListener: onLoading");
    }

    @Override
    public final void onLoaded(String videoId) {
        Log.d("Arlo", "MyPlayerStateChangeListener: onLoaded");
    }

    @Override
    public final void onAdStarted() {
        Log.d("Arlo", "MyPlayerStateChangeListener: onAdstarted");
    }

    @Override
    public final void onVideoStarted() {
        Log.d("Arlo", "MyPlayerStateChangeListener: onVideoStarted");
    }

    @Override
    public final void onVideoEnded() {
        Log.d("Arlo", "MyPlayerStateChangeListener: onVideoEnded");
    }

    @Override
    public final void onError(YouTubePlayer.ErrorReason errorReason) {
        if (!(errorReason.name().equals("PLAYER_VIEW_NOT_VISIBLE") || errorReason.name().equals("UNAUTHORIZED_OVERLAY"))) {
            this.fragment.fetchCampaign();
        }
        Log.d("Arlo", "MyPlayerStateChangeListener: onError: " + errorReason.name());
        // Runs for every error reason, so countDownTimer must already be non-null when the player
        // reports one.
        this.fragment.countDownTimer.pause();
    }
}
