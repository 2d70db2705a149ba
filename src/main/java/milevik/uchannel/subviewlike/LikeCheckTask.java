/*
 * Calls videos().getRating for one video on a background thread. The result goes to onPostExecute
 * on the UI thread, or an exception goes through cancel to onCancelled. Both then call back into
 * LikeCampaignFragment to record the like, ask again, or reset.
 */
package milevik.uchannel.subviewlike;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.VideoGetRatingResponse;

import milevik.uchannel.R;
import milevik.uchannel.util.IntentExtras;

/**
 * Asks the YouTube API whether the user now likes the campaign's video. A like is recorded and
 * paid; otherwise the user may like it again or move on.
 */
final class LikeCheckTask extends AsyncTask<Void, Void, Boolean> {
    final LikeCampaignFragment fragment;
    private YouTube youTube;
    private Exception error;
    private String videoId;

    LikeCheckTask(LikeCampaignFragment fragment, GoogleAccountCredential credential) {
        this.fragment = fragment;
        // The video id is read here, so fragment.campaign must be non-null when the task is built.
        // Later changes to the campaign do not affect this check.
        this.videoId = fragment.campaign.getVideoId();
        youTube = new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(), credential)
                .setApplicationName(fragment.getString(R.string.ten_app))
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .build();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            VideoGetRatingResponse response = youTube.videos().getRating(videoId).execute();
            // Only a first item rated exactly "like" gives true. No items, "none" or "dislike"
            // give false.
            return response.getItems() != null && response.getItems().size() > 0
                    && "like".equals(response.getItems().get(0).getRating());
        } catch (Exception e) {
            error = e;
            // The stored error is handled in onCancelled.
            cancel(true);
        }
        // Null is returned only after cancel. A cancelled task gets onCancelled instead of
        // onPostExecute, so this null is never unboxed below.
        return null;
    }

    @Override
    protected void onPostExecute(Boolean liked) {
        // Unboxing is safe here because null only comes back on the cancelled path.
        if (liked) {
            onLiked();
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(fragment.activity)
                .setTitle(fragment.getString(R.string.chua_thich))
                .setMessage(fragment.getString(R.string.like_not_found_detail))
                .setPositiveButton(fragment.getString(R.string.thich_lai), new RetryLikeClickListener(this))
                .setNegativeButton(fragment.getString(R.string.xem_cai_khac), new LikeViewOtherClickListener(this))
                .create();
        // Without cancel, the user must choose like again or see another.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onLiked() {
        fragment.recordLike();
        // The 500 ms delay lets the recordLike writes start before LikeReloadRunnable runs.
        new Handler().postDelayed(new LikeReloadRunnable(this), 500L);
    }

    @Override
    protected void onCancelled() {
        // error was stored in doInBackground before cancel, and the checks below go from the most
        // specific cause to the generic one.
        if (error instanceof GooglePlayServicesAvailabilityIOException) {
            fragment.showPlayServicesError(((GooglePlayServicesAvailabilityIOException) error).getConnectionStatusCode());
        } else if (error instanceof UserRecoverableAuthIOException) {
            // Request code 1001 marks the account consent screen; the fragment receives its
            // result.
            fragment.startActivityForResult(((UserRecoverableAuthIOException) error).getIntent(), 1001);
        } else if (String.valueOf(error.getMessage()).contains("usageLimits") || String.valueOf(error.getMessage()).contains("youtube.quota")) {
            // Out of quota counts as liked, as in the subscribe check.
            onLiked();
        } else {
            // After the toast, resetState clears awaitingVideoReturn and reloads from the start of
            // the queue.
            Toast.makeText(fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            fragment.resetState();
        }
    }
}
