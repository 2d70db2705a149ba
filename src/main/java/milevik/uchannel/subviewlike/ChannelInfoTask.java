/*
 * Looks up the channel behind a YouTube video on a background thread and writes the results into
 * fields of the owning SubTaoChienDichActivity. The constructor builds a YouTube client from the
 * given credential. onPreExecute shows a blocking progress dialog, and doInBackground fetches the
 * video snippet, then the channel snippet, and records a recent-video entry in Firebase.
 * onPostExecute then fills the activity's views or shows a not-found dialog. If the fetch throws,
 * the task stores the exception and cancels itself, so onCancelled runs instead of onPostExecute
 * and either falls back to the video thumbnail or starts the account-permission intent.
 */
package milevik.uchannel.subviewlike;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.firebase.database.ServerValue;

import java.util.HashMap;
import java.util.List;

import milevik.uchannel.R;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.util.CircleTransform;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

final class ChannelInfoTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * The background thread reads videoId from the activity and writes channelId, videoTitle,
     * channelName and channelImg back into it; the activity's views are touched only from the
     * UI-thread callbacks.
     */
    final SubTaoChienDichActivity activity;
    private YouTube youTube;
    /**
     * Set only in the catch of fetchChannelInfo; onCancelled uses its type to choose between the
     * thumbnail fallback and the authorization intent.
     */
    private Exception exception;
    private Context context;
    private ProgressDialog progressDialog;

    @Override
    protected final Boolean doInBackground(Void... params) {
        return this.fetchChannelInfo();
    }

    @Override
    protected final void onPostExecute(Boolean success) {
        // dismiss can throw IllegalArgumentException when the dialog's window is no longer
        // attached, for example after the activity has gone, so that case is only logged.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // fetchChannelInfo returns only Boolean true or false, so unboxing here cannot hit null.
        if (success) {
            this.activity.channelNameView.setText(this.activity.channelName);
            this.activity.channelIdView.setText(this.activity.channelId);
            Picasso.with(this.context).load(this.activity.channelImg).transform(new CircleTransform()).into(this.activity.channelLogoView);
        } else {
            try {
                // The dialog is made non-cancelable, so it closes only through the OK button,
                // whose listener receives this task.
                AlertDialog dialog = new AlertDialog.Builder(this.context).setTitle(this.activity.getString(R.string.channel_or_video_not_found)).setMessage(this.activity.getString(R.string.channel_or_video_not_found_detail)).setPositiveButton("OK", new ChannelNotFoundFinishListener(this)).create();
                dialog.setCancelable(false);
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ChannelInfoTask(SubTaoChienDichActivity activity, Context context,
                    GoogleAccountCredential credential) {
        super();
        this.activity = activity;
        this.youTube = null;
        this.exception = null;
        this.context = context;

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

        // The root URL comes from IntentExtras instead of the library default, and the app name is
        // taken from resources.
        this.youTube = (new YouTube.Builder(transport, jsonFactory, credential))
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .setApplicationName(activity.getString(R.string.ten_app)).build();

        // Created here but shown in onPreExecute; it is dismissed by whichever of onPostExecute or
        // onCancelled runs.
        this.progressDialog = new ProgressDialog(context);
    }

    /**
     * Makes two requests in sequence and returns true only when both responses are present, using
     * the first item of each.
     */
    private Boolean fetchChannelInfo() {
        try {
            HashMap<String, String> videoParams = new HashMap<>();
            videoParams.put("part", "snippet");
            videoParams.put("id", this.activity.videoId);

            YouTube.Videos.List videoRequest = this.youTube.videos().list(videoParams.get("part").toString());
            // A null videoId throws a NullPointerException here and ends in the catch; an empty
            // one sends the request with no id filter.
            if (videoParams.containsKey("id") && !videoParams.get("id").equals("")) {
                videoRequest.setId(videoParams.get("id").toString());
            }
            VideoListResponse videoResponse = videoRequest.execute();
            if (videoResponse != null) {
                // An empty item list makes get(0) throw IndexOutOfBoundsException, which the catch
                // below turns into cancellation.
                this.activity.channelId = videoResponse.getItems().get(0).getSnippet().getChannelId();
                this.activity.videoTitle = videoResponse.getItems().get(0).getSnippet().getTitle();

                HashMap<String, String> channelParams = new HashMap<>();
                channelParams.put("part", "snippet");
                channelParams.put("id", this.activity.channelId);
                YouTube.Channels.List channelRequest = this.youTube.channels().list(channelParams.get("part").toString());
                if (channelParams.containsKey("id") && channelParams.get("id") != "") {
                    channelRequest.setId(channelParams.get("id").toString());
                }
                List<Channel> channels = channelRequest.execute().getItems();


                Log.d("Dev", "getDataFrom API: " + videoResponse.toString());
                if (channels != null) {
                    Channel channel = channels.get(0);
                    this.activity.channelName = channel.getSnippet().getTitle();
                    this.activity.channelImg = channel.getSnippet().getThumbnails().getMedium().getUrl();

                    // ServerValue.TIMESTAMP is a placeholder that Firebase replaces with the
                    // server's time when the value is written.
                    RecentVideo recentVideo = new RecentVideo(this.activity.videoId, this.activity.videoTitle, this.activity.channelId, this.activity.channelName, this.activity.channelImg, ServerValue.TIMESTAMP);
                    // The write is skipped without a non-empty video id or a signed-in account
                    // reference, and its completion is not awaited, so it does not affect the
                    // result.
                    if (this.activity.videoId != null && !this.activity.videoId
                            .equals("") && FirebasePaths.getAccountRef() != null) {
                        FirebasePaths.getRecentVideoRef().child(this.activity.videoId).setValue(recentVideo);
                    }

                    return Boolean.valueOf(true);
                }
            }

            // Reached when the video response or the channel list is null; onPostExecute then
            // shows the not-found dialog.
            return Boolean.valueOf(false);
        } catch (Exception e) {
            this.exception = e;
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so the false
            // returned below never reaches onPostExecute.
            this.cancel(true);
            return Boolean.valueOf(false);
        }
    }

    @Override
    protected final void onPreExecute() {
        try {
            // Non-cancelable, so the user cannot dismiss it while the lookup runs; only the
            // completion callbacks close it.
            progressDialog.setCancelable(false);
            progressDialog.setTitle(this.activity.getString(R.string.get_channel_info));
            progressDialog.setMessage(this.activity.getString(R.string.get_channel_info_message));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onCancelled() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (this.exception != null) {
            try {
                if (!(this.exception instanceof UserRecoverableAuthIOException)) {
                    // Lookup failed: fall back to the video's own thumbnail
                    this.activity.channelId = this.activity.videoId;
                    this.activity.channelImg = "https://img.youtube.com/vi/" + this.activity.videoId + "/0.jpg";
                    this.activity.channelLogoView.setVisibility(View.GONE);
                    this.activity.thumbView.setVisibility(View.VISIBLE);
                    Picasso.with(this.activity.getApplicationContext()).load(this.activity.channelImg).into(this.activity.thumbView);
                } else {
                    // The intent asks the user to grant account access; its result returns to the
                    // activity under request code 1001.
                    this.activity.startActivityForResult(((UserRecoverableAuthIOException) this.exception).getIntent(), 1001);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }
}
