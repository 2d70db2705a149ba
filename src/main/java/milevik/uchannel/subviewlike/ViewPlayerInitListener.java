/*
 * Connects the embedded YouTube player to the campaign screen once it is ready. It stores the
 * player on the activity, attaches the activity's state and playback listeners, then loads the
 * video. On failure nothing is set, so youTubePlayer stays null.
 */
package milevik.uchannel.subviewlike;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

final class ViewPlayerInitListener implements YouTubePlayer.OnInitializedListener {
    private ViewTaoChienDichActivity activity;

    ViewPlayerInitListener(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean b) {
        activity.youTubePlayer = player;
        // The listeners are attached before loadVideo so they receive the state changes caused by
        // that load.
        activity.youTubePlayer.setPlayerStateChangeListener(activity.playerStateListener);
        activity.youTubePlayer.setPlaybackEventListener(activity.playbackListener);
        activity.youTubePlayer.loadVideo(activity.videoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
    }
}
