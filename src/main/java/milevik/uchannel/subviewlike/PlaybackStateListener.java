/*
 * Playback listener for the YouTube player that marks the activity as playing when playback
 * starts; stopping only logs, and the other events are ignored.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

final class PlaybackStateListener implements YouTubePlayer.PlaybackEventListener {
    private ViewTaoChienDichActivity activity;

    PlaybackStateListener(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPlaying() {
        ViewTaoChienDichActivity.setPlaying(activity, true);
    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onStopped() {
        Log.d("AppDebug", "MyPlaybackEventListener: onStopped");
    }

    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onSeekTo(int i) {

    }
}
