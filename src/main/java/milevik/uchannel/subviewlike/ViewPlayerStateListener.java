/*
 * YouTube player state listener for the campaign-creation activity. It logs each state change and
 * marks the activity's video as playable once a video has loaded; errors are ignored.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;

import com.google.android.youtube.player.YouTubePlayer;

final class ViewPlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

    private ViewTaoChienDichActivity activity;

    ViewPlayerStateListener(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoading() {
        Log.d("DevLog", "MyPlayerStateChangeListener: onLoading");

    }

    @Override
    public final void onLoaded(String videoId) {
        Log.d("DevLog", "MyPlayerStateChangeListener: onLoaded");
        // Set only here and never cleared by this listener, so a later state change or error
        // leaves the flag true.
        activity.isPlayable = true;

    }

    @Override
    public final void onAdStarted() {
        Log.d("DevLog", "MyPlayerStateChangeListener: onAdstarted");

    }

    @Override
    public final void onVideoStarted() {
        Log.d("DevLog", "MyPlayerStateChangeListener: onVideoStarted");

    }

    @Override
    public final void onVideoEnded() {
        Log.d("DevLog", "MyPlayerStateChangeListener: onVideoEnded");

    }

    @Override
    public final void onError(YouTubePlayer.ErrorReason errorReason) {

    }
}
