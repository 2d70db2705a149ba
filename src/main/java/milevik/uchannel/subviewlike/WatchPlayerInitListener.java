/*
 * Prepares the watch fragment's player for its campaign once YouTube is ready. It stores the
 * player and its listeners on the fragment, cues the campaign video without playing it, sets the
 * countdown length, and shows the coin reward and the seconds to watch. On failure it marks the
 * player not ready and shows the error text in a toast.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

final class WatchPlayerInitListener implements YouTubePlayer.OnInitializedListener {

    private ViewVideoFragment fragment;

    WatchPlayerInitListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider p, YouTubePlayer youTubePlayer, boolean b) {
        fragment.youTubePlayer = youTubePlayer;
        fragment.youTubePlayer.setPlayerStateChangeListener(fragment.playerStateListener);
        fragment.youTubePlayer.setPlaybackEventListener(fragment.playbackListener);
        // Set before the campaign check, so a fragment without a campaign still records a usable
        // player.
        fragment.playerReady = true;
        if (fragment.campaign != null) {
            try {
                fragment.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                // An IllegalStateException from the player is printed, and the countdown is still
                // set up below.
                fragment.youTubePlayer.cueVideo(fragment.campaign.getVideoId());
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            }
            // The cast binds before %, so the low 32 bits of the clock are taken modulo 3; a
            // negative int gives -2 to 0, so time is timeR plus -2 to 2. For example, timeR 60
            // gives 58 to 62.
            int reduceFactor = (int)System.currentTimeMillis() % 3;
            int time = fragment.campaign.getTimeR() + reduceFactor;
            if (fragment.countDownTimer == null) {
                // The timer is made only once; later campaigns reuse it and only change its
                // duration.
                fragment.createCountdown();
            }
            fragment.countDownTimer.setMillisInFuture(time * 1000);
            // The reward uses timeR, not the adjusted time: 60 s at a rate of 50 gives 3000 / 100
            // = 30 coins, with long division dropping any remainder.
            long coinReward = (fragment.campaign.getTimeR() * FirebaseRemoteConfig.getInstance().getLong("my_channel_view_coin_rate", "configns:firebase")) / 100;
            fragment.coinRewardText.setText(String.valueOf(coinReward));
            fragment.timeRequiredText.setText(String.valueOf(time));
        }
        Log.d("DevLog", "Youtube init success: ");
    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
        try {
            fragment.playerReady = false;
            String errorMessage = error.toString();
            Toast.makeText(fragment.getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            Log.d("DevLog", "Youtube init error: " + errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
