/*
 * Checks in the background whether the user has taken back a like on a sample of the videos they
 * liked and, if so, penalizes them and asks them to like it again. The constructor builds a
 * YouTube client and a progress dialog. onPreExecute shows the dialog, then doInBackground calls
 * findUnlikedVideo, which fetches the user's ratings and then the snippet of each video that is
 * not liked. A found video id reaches onPostExecute, which writes a log entry, raises a shared
 * counter and shows a blocking dialog. A failure stores the exception and cancels the task, so
 * onCancelled handles it instead.
 */
package milevik.uchannel.subviewlike;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoGetRatingResponse;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.api.services.youtube.model.VideoRating;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.Map;

import milevik.uchannel.R;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

final class CheckUnlikeListTask
        extends AsyncTask<Void, Void, String> {
    private YouTube youTube = null;
    /**
     * Set on the worker thread when an API call throws, then read by onCancelled to choose how to
     * report the failure; it stays null if the task is cancelled for any other reason.
     */
    private Exception error = null;
    /**
     * Supplies the liked id list, the activity for dialogs, string resources and the error
     * handlers used by the callbacks.
     */
    final LikeCampaignFragment fragment;
    private ProgressDialog progressDialog;

    protected final String doInBackground(Void... params) {
        return findUnlikedVideo();
    }

    /**
     * Receives the id returned by findUnlikedVideo; null means every sampled video is still liked
     * or was deleted, and then only the progress dialog is closed.
     */
    protected final void onPostExecute(String videoId) {
        if (videoId != null) {
            // Pushes a new log entry holding -200 with the server timestamp as its priority, so
            // the time is set by the Firebase server rather than the device clock.
            FirebasePaths.getLogAdsRewardRef().push().setValue(Integer.valueOf(-200), ServerValue.TIMESTAMP);

            DatabaseReference counterReference = FirebasePaths.getUnLikeCountRef();
            // The counter is raised by a one-time read followed by a write in
            // IncrementCounterListener, which stores the read value plus one.
            counterReference.addListenerForSingleValueEvent(new IncrementCounterListener(this, counterReference));
            try {

                AlertDialog dialog = new AlertDialog.Builder(fragment.activity)
                        .setTitle(fragment.getString(R.string.cang_bao_huy_thich))
                        .setMessage(String.format(fragment.getString(R.string.canh_bao_huy_thich_chi_tiet), videoId))
                        .setPositiveButton(fragment.getString(R.string.thich_lai), new LikeAgainClickListener(this, videoId))
                        .create();
                // Not cancelable, so the dialog can only be left through the like-again button.
                dialog.setCancelable(false);
                dialog.show();


            } catch (Exception e) {
                // getString throws if the fragment is no longer attached; the exception is only
                // printed, so the progress dialog below is still dismissed.
                e.printStackTrace();
            }

        }
        // Runs whether or not a video was found, closing the dialog opened in onPreExecute.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    CheckUnlikeListTask(LikeCampaignFragment fragment, GoogleAccountCredential credential) {
        this.fragment = fragment;

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // Requests go to the root URL from IntentExtras instead of the library default and are
        // authorized by the given account credential.
        this.youTube = new YouTube.Builder(transport, jsonFactory, credential)
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .setApplicationName("ULike").build();
        this.progressDialog = new ProgressDialog(fragment.getContext());
    }

    private String findUnlikedVideo() {
        try {
            // Sample at most 10 liked videos spread evenly over the list
            int total = 10;
            int pos = 1;
            // Trace: with 4 liked ids, total becomes 4 and pos stays 1, so all four are checked;
            // with 25, total stays 10 and pos is 25 / 10 = 2, so indexes 0, 2, ..., 18 are
            // checked.
            if (total > fragment.likedVideoIds.size()) {
                total = fragment.likedVideoIds.size();
            } else {
                pos = fragment.likedVideoIds.size() / 10;
            }
            String videoIds = "";
            // Builds a comma-separated id list such as "a,b,c", so that a single getRating call
            // covers every sampled video.
            for (int index = 0; index < total; index++) {
                String videoId = fragment.likedVideoIds.get(index * pos);
                if (index == 0) {
                    videoIds = videoId;
                } else {
                    videoIds = videoIds + "," + videoId;
                }
            }
            Map<String, String> parameters = new HashMap<>();


            parameters.put("id", videoIds);
            parameters.put("onBehalfOfContentOwner", "");
            YouTube.Videos.GetRating videosRatingRequest = this.youTube.videos().getRating(parameters.get("id").toString());
            if ((parameters.containsKey("onBehalfOfContentOwner")) && (parameters.get("onBehalfOfContentOwner") != "")) {
                videosRatingRequest.setOnBehalfOfContentOwner(parameters.get("onBehalfOfContentOwner").toString());
            }
            // A single request returns one rating for each requested id, as seen by the authorized
            // user.
            VideoGetRatingResponse response = videosRatingRequest.execute();
            if (response.getItems() != null) {
                for (VideoRating rating : response.getItems()) {
                    Log.d("AppLog", "CheckUnlikeListTask: " + rating.getVideoId() + " " + rating.getRating());
                    // Any rating other than "like", such as "none" or "dislike", counts as an
                    // unlike and starts a snippet lookup for that video.
                    if (!rating.getRating().equals("like")) {

                        Map<String, String> videoParameters = new HashMap<>();

                        videoParameters.put("part", "snippet");
                        videoParameters.put("id", rating.getVideoId());
                        YouTube.Videos.List videosListByVideoRequest = this.youTube.videos()
                                .list(videoParameters.get("part").toString());
                        if ((videoParameters.containsKey("id")) && (videoParameters.get("id") != "")) {
                            videosListByVideoRequest.setId(videoParameters.get("id").toString());
                        }

                        // This second request is made once for each video that is not liked, in
                        // response order, until one qualifies.
                        VideoListResponse videoResponse = videosListByVideoRequest.execute();
                        if ((videoResponse != null) &&
                                (videoResponse.getItems() != null) &&
                                (videoResponse.getItems().size() > 0)) {
                            Video video = videoResponse.getItems().get(0);
                            // A missing item, snippet or title, or the title "Deleted video",
                            // means the video is gone, so it is skipped and not counted against
                            // the user.
                            if ((video == null) ||
                                    (video.getSnippet() == null) ||
                                    (video.getSnippet().getTitle() == null) ||
                                    (video.getSnippet().getTitle().equals("Deleted video"))) {

                                Log.d("AppLog", "CheckUnlikeListTask: " + rating.getVideoId() + " video deleted");
                            } else {

                                Log.d("AppLog", "CheckUnlikeListTask: " + rating.getVideoId() + " unlike video");
                                // Returns at the first live video that is not liked, so the
                                // ratings after it are not examined.
                                return rating.getVideoId();
                            }
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // Any failure, including auth and Play Services errors, is stored and the task is
            // cancelled; AsyncTask then calls onCancelled instead of onPostExecute, so the null
            // returned below is never delivered as a result.
            this.error = e;
            cancel(true);
        }
        return null;
    }

    protected final void onPreExecute() {
        try {
            if ((this.progressDialog != null) && (!this.progressDialog.isShowing())) {
                this.progressDialog.setCancelable(false);

                this.progressDialog.setTitle(this.fragment.getString(R.string.kiem_tra_video_da_thich));
                this.progressDialog.setMessage(this.fragment.getString(R.string.kiem_tra_video_da_thich_chi_tiet));
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always closes the progress dialog; without a stored error, nothing else happens.
     */
    protected final void onCancelled() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        if (this.error != null) {
            Log.d("AppLog", "getDataFrom API: cancelled " + this.error.toString());
            // Play Services problems go to the fragment's error dialog with their status code, and
            // recoverable auth errors launch their sign-in intent under request code 1001 for the
            // fragment to receive.
            if ((this.error instanceof GooglePlayServicesAvailabilityIOException)) {
                this.fragment.showPlayServicesError(((GooglePlayServicesAvailabilityIOException) this.error).getConnectionStatusCode());
            } else if ((this.error instanceof UserRecoverableAuthIOException)) {
                this.fragment.startActivityForResult(((UserRecoverableAuthIOException) this.error).getIntent(), 1001);
            } else if ((this.error instanceof UserRecoverableAuthException)) {
                this.fragment.startActivityForResult(((UserRecoverableAuthException) this.error).getIntent(), 1001);
            } else if ((!String.valueOf(this.error.getMessage()).contains("usageLimits")) &&
                    (!String.valueOf(this.error.getMessage()).contains("youtube.quota"))) {
                Toast.makeText(this.fragment.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                this.fragment.resetState();
            }
        }
    }
}
