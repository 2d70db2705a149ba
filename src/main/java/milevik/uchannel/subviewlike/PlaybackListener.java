/*
 * Ties the fragment's countDownTimer to playback so it counts only while the video actually plays:
 * onPlaying starts it, while onPaused and onBuffering pause it. Seeks are undone by sending the
 * player back to the position the timer has already counted, with a toast saying seeking is not
 * allowed.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;

final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
    private ViewVideoFragment fragment;

    PlaybackListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaying() {
        if (this.fragment.countDownTimer != null) {
            this.fragment.countDownTimer.start();
        }
        Log.d("Arlo", "MyPlaybackEventListener: onPlaying");
    }

    @Override
    public final void onPaused() {
        if (this.fragment.countDownTimer != null) {
            this.fragment.countDownTimer.pause();
        }
        Log.d("Arlo", "MyPlaybackEventListener: onPaused");
    }

    @Override
    public final void onStopped() {
        Log.d("Arlo", "MyPlaybackEventListener: onStopped");
    }

    @Override
    public final void onBuffering(boolean isBuffering) {
        Log.d("Arlo", "MyPlaybackEventListener: onBuffering");
        if (this.fragment.countDownTimer != null) {
            this.fragment.countDownTimer.pause();
        }
    }

    @Override
    public final void onSeekTo(int newPositionMillis) {
        try {
            Toast.makeText(this.fragment.getContext(), "Seek is not allow", Toast.LENGTH_SHORT).show();
            // With no campaign only the toast appears and the seek stands.
            if (this.fragment.campaign != null) {
                // Seeking is not allowed: jump back to the position the timer has reached
                newPositionMillis = (int) (this.fragment.campaign.getTimeR() * 1000 - this.fragment.countDownTimer.getRemainingMillis());
                // Example: getTimeR() of 30 with 12000 ms remaining gives 30 * 1000 - 12000 =
                // 18000, so playback returns to 18 s.
                this.fragment.youTubePlayer.seekToMillis(newPositionMillis);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
