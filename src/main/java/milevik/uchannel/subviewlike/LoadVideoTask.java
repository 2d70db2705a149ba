/*
 * Fetches a video's title and channel from the YouTube Data API on a background thread behind a
 * non-cancelable progress dialog, then shows the thumbnail and title in the activity. It reads
 * videoId from the activity, writes videoTitle back to it, and saves a RecentVideo in Firebase
 * under that id. A null video response ends in a not-found dialog from onPostExecute; any
 * exception is stored and the task cancelled, so onCancelled picks an auth-recovery screen, a
 * maintenance dialog or a generic error dialog. Each of these dialogs finishes the activity when
 * the user presses OK.
 */
package milevik.uchannel.subviewlike;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.VideoListResponse;
import com.google.firebase.database.ServerValue;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milevik.uchannel.R;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

final class LoadVideoTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;
    private YouTube youTube = null;
    private ProgressDialog progressDialog;
    /**
     * Set only in fetchVideoInfo's catch, before cancel; when it is null onCancelled only closes
     * the progress dialog.
     */
    private Exception lastError = null;
    final LikeTaoChienDichActivity activity;

    @Override
    protected final Boolean doInBackground(Void... params) {
        return this.fetchVideoInfo();
    }

    LoadVideoTask(LikeTaoChienDichActivity activity, Context context, GoogleAccountCredential googleAccountCredential) {
        this.activity = activity;
        this.context = context;
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory defaultInstance = JacksonFactory.getDefaultInstance();

        // One client serves both the video and channel requests, authorized by the given
        // credential and aimed at the root URL from IntentExtras.
        this.youTube = new YouTube.Builder(transport, defaultInstance, googleAccountCredential).setRootUrl(IntentExtras.getYoutubeRootUrl()).setApplicationName(activity.getString(R.string.ten_app)).build();

        this.progressDialog = new ProgressDialog(this.context);
    }

    private Boolean fetchVideoInfo() {
        boolean loaded = false;

        try {
            Map hashMap = new HashMap();

            hashMap.put("part", "snippet");

            hashMap.put("id", this.activity.videoId);

            YouTube.Videos.List list = this.youTube.videos().list(hashMap.get("part").toString());
            // A null videoId throws NullPointerException here and ends in the generic error
            // dialog.
            if (hashMap.containsKey("id") && !hashMap.get("id").equals("")) {

                list.setId(hashMap.get("id").toString());
            }
            VideoListResponse execute = list.execute();

            // A null response leaves loaded false, which onPostExecute shows as video not found;
            // an empty items list instead makes get(0) throw, ending in the generic error dialog.
            if (execute != null) {

                // Only the first item is used; its snippet supplies the title and the channel id
                // for the second request.
                this.activity.videoTitle = execute.getItems().get(0).getSnippet().getTitle();
                String channelId = execute.getItems().get(0).getSnippet().getChannelId();
                Map channelParams = new HashMap();

                channelParams.put("part", "snippet");

                channelParams.put("id", channelId);

                YouTube.Channels.List channelRequest = this.youTube.channels().list(channelParams.get("part").toString());
                if (channelParams.containsKey("id") && channelParams.get("id") != "") {

                    channelRequest.setId(channelParams.get("id").toString());
                }


                // Second API call; its failures, quota errors included, go to the same catch as
                // the first.
                List<Channel> channelListResponse = channelRequest.execute().getItems();


                Channel channel;
                String channelName = "";
                String channelImage = "";
                Log.d("Arlo", "getDataFrom API: " + execute.toString());

                if (channelListResponse != null && (channel = channelListResponse.get(0)) != null) {
                    channelName = channel.getSnippet().getTitle();
                    channelImage = channel.getSnippet().getThumbnails().getMedium().getUrl();
                }
                // ServerValue.TIMESTAMP is replaced by the Firebase server's time when written,
                // not the device clock.
                RecentVideo recentVideo = new RecentVideo(this.activity.videoId, this.activity.videoTitle, channelId, channelName, channelImage, ServerValue.TIMESTAMP);

                // Saved only with a non-empty videoId and an account reference; the write is not
                // awaited, and loaded becomes true whether it runs or not.
                if (!(this.activity.videoId == null || this.activity.videoId.equals("") || FirebasePaths.getAccountRef() == null)) {
                    FirebasePaths.getRecentVideoRef().child(this.activity.videoId).setValue(recentVideo);
                }
                loaded = true;
            }
            return loaded;
        } catch (Exception e) {
            this.lastError = e;

            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so lastError
            // must be set first for onCancelled to see it.
            cancel(true);
            return Boolean.FALSE;
        }
    }


    @Override
    protected final void onPreExecute() {
        try {

            // Not cancelable, so the user cannot leave the wait while requests run; a failure to
            // show it is only logged.
            this.progressDialog.setCancelable(false);

            this.progressDialog.setTitle(this.activity.getString(R.string.tai_thong_tin_video));

            this.progressDialog.setMessage(this.activity.getString(R.string.tai_thong_tin_video_chi_tiet));

            this.progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onPostExecute(Boolean loaded) {
        // Reached only when not cancelled, so loaded is the Boolean from fetchVideoInfo.
        try {
            // Checked because the dialog may not be showing if onPreExecute failed to show it.
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loaded) {
            // The thumbnail path is built from videoId alone, not taken from the API response.
            String thumbUrl = "https://img.youtube.com/vi/" + this.activity.videoId + "/0.jpg";
            Picasso.with(this.context).load(thumbUrl).into(this.activity.thumbView);
            this.activity.titleView.setText(this.activity.videoTitle);
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(this.activity.getString(R.string.video_khong_tim_thay)).setMessage(this.activity.getString(R.string.khong_tim_thay_video_chi_tiet)).setPositiveButton("OK", new ErrorDismissListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected final void onCancelled() {

        // Closed first so it never stays over the auth screen or error dialog.
        if (LoadVideoTask.this.progressDialog != null && LoadVideoTask.this.progressDialog.isShowing()) {
            LoadVideoTask.this.progressDialog.dismiss();
        }
        if (LoadVideoTask.this.lastError != null) {
            if (LoadVideoTask.this.lastError instanceof UserRecoverableAuthIOException) {
                // Both auth exception types carry an Intent that asks the user to grant access; it
                // starts for result with request code 1001 and the activity stays open.
                LoadVideoTask.this.activity.startActivityForResult(((UserRecoverableAuthIOException) LoadVideoTask.this.lastError).getIntent(), 1001);
            } else if (LoadVideoTask.this.lastError instanceof UserRecoverableAuthException) {
                LoadVideoTask.this.activity.startActivityForResult(((UserRecoverableAuthException) LoadVideoTask.this.lastError).getIntent(), 1001);
            } else if (String.valueOf(LoadVideoTask.this.lastError.getMessage()).contains("usageLimits") || String.valueOf(LoadVideoTask.this.lastError.getMessage()).contains("youtube.quota")) {
                Log.d("Arlo", "quota usage");

                AlertDialog.Builder builder = new AlertDialog.Builder(LoadVideoTask.this.context)
                        .setTitle(LoadVideoTask.this.activity.getString(R.string.app_under_maintain))
                        .setMessage(LoadVideoTask.this.activity.getString(R.string.app_under_maintain_message))
                        .setPositiveButton("OK", new MaintenanceDismissListener(LoadVideoTask.this));
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.show();
            } else {
                // Any other failure, such as a missing video item, gets the generic dialog.
                Log.d("Arlo", "getDataFrom API: cancelled " + LoadVideoTask.this.lastError.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(LoadVideoTask.this.context)
                        .setTitle(LoadVideoTask.this.activity.getString(R.string.error))
                        .setMessage(LoadVideoTask.this.activity.getString(R.string.get_channel_info_error))
                        .setPositiveButton("OK", new GenericErrorDismissListener(LoadVideoTask.this));
                AlertDialog dialog = builder.create();
                dialog.setCancelable(false);
               dialog.show();
            }
        }
    }
}
