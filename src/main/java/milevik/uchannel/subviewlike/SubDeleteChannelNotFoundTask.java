/*
 * Checks on a background thread, through the YouTube Data API, whether the fragment's current sub
 * campaign points at a video or channel that no longer exists; if so, that campaign is deleted
 * from the sub campaigns node. doInBackground returns true only for a missing video or channel. An
 * API or auth failure is stored in exception and the task cancels itself, so onCancelled handles
 * it instead of onPostExecute. A progress dialog is shown in onPreExecute and is dismissed on the
 * cancelled path and on the finished path alike.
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
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.HashMap;

import milevik.uchannel.R;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

// check channel deleted or khong
final class SubDeleteChannelNotFoundTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Built once in the constructor from the given credential and the configured root URL; every
     * request in checkChannelNotFound goes through it.
     */
    private YouTube youTube = null;
    /**
     * Set by check() when a request throws; onCancelled reads it to choose how to report the
     * failure.
     */
    private Exception exception = null;
    private SubscribeFragment fragment;
    private ProgressDialog progressDialog;

    /**
     * Runs on the calling thread before execute(), and calls getString here, so the fragment must
     * be attached when the task is created.
     */
    SubDeleteChannelNotFoundTask(SubscribeFragment fragment, GoogleAccountCredential credential) {
        this.fragment = fragment;
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        youTube = new YouTube.Builder(transport, jsonFactory, credential)
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .setApplicationName(fragment.getString(R.string.ten_app))
                .build();
        progressDialog = new ProgressDialog(fragment.getContext());
    }

    /**
     * Any exception, checked or runtime, is kept in exception and the task is cancelled. The null
     * result then never reaches onPostExecute, because a cancelled AsyncTask calls onCancelled
     * instead.
     */
    private Boolean check() {
        try {
            return checkChannelNotFound();
        } catch (Exception e) {
            exception = e;
            cancel(true);
            return null;
        }
    }

    @Override
    protected Boolean doInBackground(Void... p) {
        return check();
    }

    /**
     * Returns true when the campaign's video or channel is gone, and false when both are found or
     * the check is skipped. If the campaign has a video id, the video is looked up first; the
     * channel is checked next, unless the channel id equals the video id.
     */
    private Boolean checkChannelNotFound() throws IOException {

        // With no campaign, or with my_channel_youtube_api_removed set in remote config, no
        // request is made and the result is false, so nothing gets deleted.
        if (fragment.campaign != null && !FirebaseRemoteConfig.getInstance().getBoolean("my_channel_youtube_api_removed", "configns:firebase")) {
            // xem co bi delete khong
            if (fragment.campaign.getVideoId() != null && !fragment.campaign.getVideoId().equals("")) {
                // check video deleted or not
                HashMap<String, String> videoList = new HashMap<String, String>();
                videoList.put("part", "snippet");
                videoList.put("id", fragment.campaign.getVideoId());
                // Only the snippet part is requested, for the single video id.
                YouTube.Videos.List videosList = youTube.videos().list(videoList.get("part").toString());
                if (videoList.containsKey("id") && videoList.get("id") != "") {
                    videosList.setId(videoList.get("id").toString());
                }
                VideoListResponse videoListResponse = videosList.execute();
                // An empty item list means the API returned no video for this id.
                if (videoListResponse.getItems().size() == 0) {
                    Log.d("DevLog", "DeleteChannelNotFoundTask: video not found");
                    return true;
                } else {
                    Video video = videoListResponse.getItems().get(0);
                    if (video != null && video.getSnippet() != null) {
                        // A video returned with the title "Deleted video" counts as gone, just
                        // like a missing item or a missing snippet.
                        if (video.getSnippet().getTitle() != null && video.getSnippet().getTitle().equals("Deleted video")) {
                            Log.d("DevLog", "DeleteChannelNotFoundTask: video not found");
                            return true;
                        }

                        // A video from a different channel is only logged: it does not make the
                        // result true, and the channel check below still runs.
                        if (!video.getSnippet().getChannelId().equals(fragment.campaign.getChannelId())) {
                            // neu video khong phai cua channel nay
                            Log.d("DevLog", "DeleteChannelNotFoundTask: video not belong to this channel");
                        }
                    } else {
                        Log.d("DevLog", "DeleteChannelNotFoundTask: video not found");
                        return true;
                    }
                }
            }

            // Example: a campaign whose channelId and videoId hold the same string returns false
            // here, without a channel request.
            if (fragment.campaign.getChannelId().equals(fragment.campaign.getVideoId())) {
                // khong check channel id neu channelid = videoid
                return false;
            }
            // check channel deleted or not
            HashMap<String, String> channelList = new HashMap<String, String>();
            channelList.put("part", "snippet");
            channelList.put("id", fragment.campaign.getChannelId());
            YouTube.Channels.List channelsList = youTube.channels().list(channelList.get("part").toString());
            if (channelList.containsKey("id") && channelList.get("id") != "") {
                channelsList.setId(channelList.get("id").toString());
            }
            ChannelListResponse response = channelsList.execute();
            // No channel items means the channel is missing, and onPostExecute will delete the
            // campaign.
            if (response.getItems().size() == 0) {
                Log.d("DevLog", "DeleteChannelNotFoundTask: channel not found");
                return true;
            } else {

                return false;
            }
        } else {
            return false;
        }

    }

    /**
     * The dialog is shown as non-cancelable; a failure to show it is only printed, and the check
     * still runs.
     */
    @Override
    protected void onPreExecute() {
        try {
            progressDialog.setCancelable(false);
            progressDialog.setTitle(fragment.getString(R.string.deleting_channel));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also runs when the task is cancelled from outside, with exception still null; then only the
     * dialog is closed.
     */
    @Override
    protected void onCancelled() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        if (exception != null) {
            Log.d("DevLog", "getDataFrom API: cancelled " + exception.toString());
            // Play Services errors go to the fragment's error display, and recoverable auth errors
            // start their resolution intent with request code 1001. Quota errors are dropped
            // silently. Only the final branch shows a toast and calls notifyFinished.
            if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                fragment.showPlayServicesError(((GooglePlayServicesAvailabilityIOException) exception).getConnectionStatusCode());
            } else if (exception instanceof UserRecoverableAuthIOException) {
                fragment.startActivityForResult(((UserRecoverableAuthIOException) exception).getIntent(), 1001);
            } else if (exception instanceof UserRecoverableAuthException) {
                fragment.startActivityForResult(((UserRecoverableAuthException) exception).getIntent(), 1001);
            } else if (String.valueOf(exception.getMessage()).contains("usageLimits") || String.valueOf(exception.getMessage()).contains("youtube.quota")) {
                // quota exceeded: nothing to show
            } else {
                Toast.makeText(fragment.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                fragment.notifyFinished();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // result is a Boolean, so the null check guards the unboxing. Only true, together with a
        // campaign key that is set and not empty, removes that key's node.
        if (result != null && result) {
            // xóa campaign vi channel khong tim thay
            if (fragment.campaign != null && fragment.campaign.getKey() != null && !fragment.campaign.getKey().equals("")) {
                // xoa campaign vi channel khong tim thay
                FirebasePaths.getSubCampaignsRef().child(fragment.campaign.getKey()).removeValue();
                Log.d("DevLog", "DeleteChannelNotFoundTask: delete campaign: " + fragment.campaign.getKey());
            }
        }
        // Runs after every finished check, true or false, so the fragment refreshes its campaign
        // whether or not a node was removed; the dialog closes after this call.
        fragment.refreshCampaign();
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
    }
}
