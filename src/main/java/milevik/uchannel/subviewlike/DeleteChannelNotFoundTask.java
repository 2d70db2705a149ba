/*
 * Checks in the background whether the YouTube video behind the fragment's current like campaign
 * no longer exists and, if so, removes that campaign from Firebase. The constructor builds a
 * YouTube client and a progress dialog. onPreExecute shows the dialog, then doInBackground runs
 * checkVideoGone, which looks up the video's snippet. onPostExecute deletes the campaign only on a
 * true result with a non-empty key, then refreshes the fragment's list whether or not anything was
 * deleted. An API failure stores the exception and cancels the task, so onCancelled reports it
 * instead and the list is not refreshed.
 */
package milevik.uchannel.subviewlike;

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
import com.google.api.services.youtube.model.VideoListResponse;

import java.util.HashMap;
import java.util.Map;

import milevik.uchannel.R;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

final class DeleteChannelNotFoundTask
        extends AsyncTask<Void, Void, Boolean> {
    private LikeCampaignFragment fragment;
    private YouTube youTube = null;
    /**
     * Written by checkVideoGone on the worker thread and read by onCancelled; it stays null when
     * the task finishes normally.
     */
    private Exception error = null;
    private ProgressDialog progressDialog;

    protected final Boolean doInBackground(Void... params) {
        return checkVideoGone();
    }

    /**
     * result is unboxed here; it is null only after an exception, and then the task has already
     * been cancelled, so this method does not run.
     */
    protected final void onPostExecute(Boolean result) {
        // Deletion needs a true result and a non-null, non-empty campaign key, because the key
        // names the child node removed under the like campaigns path.
        if ((result) && (this.fragment.campaign != null) &&
                (this.fragment.campaign.getKey() != null) &&
                (!this.fragment.campaign.getKey().equals(""))) {

            FirebasePaths.getLikeCampaignsRef().child(this.fragment.campaign.getKey()).removeValue();
            Log.d("AppLog", "DeleteChannelNotFoundTask: delete campaign: " + this.fragment.campaign.getKey());
        }
        // Refreshes whether or not anything was deleted, so the fragment moves on after every
        // completed check.
        this.fragment.refreshList();

        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    DeleteChannelNotFoundTask(LikeCampaignFragment fragment, GoogleAccountCredential credential) {
        this.fragment = fragment;
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // Same client setup as in CheckUnlikeListTask, except that the application name comes from
        // a string resource.
        this.youTube = new YouTube.Builder(transport, jsonFactory, credential)
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .setApplicationName(fragment.getString(R.string.ten_app)).build();
        this.progressDialog = new ProgressDialog(fragment.getContext());
    }

    /**
     * Returns true only when the API shows the video is gone; it returns false when there is no
     * campaign, no video id, or a live video, and null after a failure.
     */
    private Boolean checkVideoGone() {
        try {
            if (this.fragment.campaign == null) {
                return Boolean.valueOf(false);
            }
            Log.d("AppLog", "DeleteChannelNotFoundTask check videoId: " + this.fragment.campaign.getVideoId());

            // A null or empty video id skips the lookup and falls through to "video found", so
            // such a campaign is never deleted.
            if ((this.fragment.campaign.getVideoId() != null) &&
                    (!this.fragment.campaign.getVideoId().equals(""))) {

                Map<String, String> parameters = new HashMap<>();

                parameters.put("part", "snippet");
                parameters.put("id", this.fragment.campaign.getVideoId());
                YouTube.Videos.List videosListByIdRequest = this.youTube.videos()
                        .list(parameters.get("part").toString());
                if ((parameters.containsKey("id")) && (parameters.get("id") != "")) {
                    videosListByIdRequest.setId(parameters.get("id").toString());
                }
                // Only the snippet part is requested, which is enough to tell a live video from a
                // deleted one by its title.
                VideoListResponse videoListResponse = videosListByIdRequest.execute();

                // An id that matches no video gives an empty item list, so the campaign counts as
                // gone.
                if (videoListResponse.getItems().size() == 0) {
                    Log.d("AppLog", "DeleteChannelNotFoundTask: video not found");
                    return Boolean.valueOf(true);
                }
                Video video = videoListResponse.getItems().get(0);
                if ((video == null) ||
                        (video.getSnippet() == null)) {
                    Log.d("AppLog", "DeleteChannelNotFoundTask: video not found");
                    return Boolean.valueOf(true);
                }
                // A video that is still listed but titled "Deleted video" is also treated as gone;
                // a null title alone does not count.
                if ((video.getSnippet().getTitle() != null) &&
                        (video.getSnippet().getTitle().equals("Deleted video"))) {
                    Log.d("AppLog", "DeleteChannelNotFoundTask: video not found");
                    return Boolean.valueOf(true);
                }
            }

            Log.d("AppLog", "DeleteChannelNotFoundTask: video found");
            return Boolean.valueOf(false);
        } catch (Exception e) {
            // A null item list makes size() throw, and that lands here like any API error: it is
            // stored and the task is cancelled.
            this.error = e;
            cancel(true);
        }
        return null;
    }

    protected final void onPreExecute() {
        try {
            if ((this.progressDialog != null) && (!this.progressDialog.isShowing())) {
                this.progressDialog.setCancelable(false);
                this.progressDialog.setTitle(this.fragment.getString(R.string.dang_xoa_video));
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like CheckUnlikeListTask.onCancelled: it dismisses the dialog, then sends the stored
     * error to Play Services handling, to a sign-in intent with request code 1001, to silence for
     * quota errors, or to a toast plus resetState for every other error.
     */
    protected final void onCancelled() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        if (this.error != null) {
            Log.d("AppLog", "getDataFrom API: cancelled " + this.error.toString());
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
