/*
 * Fetches the signed-in user's own YouTube channel in the background and stores its id both in
 * preferences and in the database. The constructor builds the YouTube client, onPreExecute shows a
 * non-cancelable progress dialog and doInBackground runs fetchChannel. Afterwards either
 * onPostExecute or onCancelled runs on the UI thread. Failures are not returned as results:
 * fetchChannel stores the exception and cancels the task, and onCancelled turns it into a Play
 * Services dialog, an authorization request, or a login-error toast followed by sign-out, with
 * quota errors left silent.
 */
package milevik.uchannel;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.google.api.services.youtube.model.Channel;
import com.google.api.services.youtube.model.ChannelListResponse;

import java.util.HashMap;
import java.util.List;

import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.Preferences;
import milevik.uchannel.util.IntentExtras;

final class ChannelInfoTask
        extends AsyncTask<Void, Void, Channel> {
    private MainActivity activity;
    private Context context;
    /**
     * Set only in fetchChannel's catch block; onCancelled reads it to choose the recovery step.
     */
    private Exception exception = null;
    private ProgressDialog progressDialog;
    private YouTube youTube = null;

    ChannelInfoTask(MainActivity activity, Context context, GoogleAccountCredential credential) {
        this.activity = activity;
        this.context = context;
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The client sends requests to the root URL from IntentExtras and identifies itself with
        // the ten_app string resource.
        this.youTube = new YouTube.Builder(transport, jsonFactory, credential).setRootUrl(IntentExtras.getYoutubeRootUrl()).setApplicationName(activity.getString(R.string.ten_app)).build();
        this.progressDialog = new ProgressDialog(context);
    }

    @Override
    protected final Channel doInBackground(Void... params) {
        return fetchChannel();
    }

    /**
     * Requests the snippet part of the caller's own channels and returns the first item, or null
     * when the response has no items. Any exception is caught, stored and turned into a
     * cancellation, so onPostExecute never sees a failed run.
     */
    private Channel fetchChannel() {
        try {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("part", "snippet");
            parameters.put("mine", "true");
            YouTube.Channels.List request = this.youTube.channels().list(parameters.get("part").toString());
            // The mine flag is set from the "true" entry put above, which limits results to
            // channels owned by the credential's account.
            if (parameters.containsKey("mine") && parameters.get("mine") != "") {
                request.setMine(parameters.get("mine") == "true");
            }
            ChannelListResponse response = request.execute();
            List<Channel> items = response.getItems();
            Log.d("AppLog", "getDataFrom API: " + response.toString());
            if (items != null && !items.isEmpty()) {
                return items.get(0);
            }
            return null;
        } catch (Exception e) {
            this.exception = e;
            // Cancelling makes the task finish through onCancelled, where the stored exception is
            // handled, instead of onPostExecute.
            cancel(true);
            return null;
        }
    }

    @Override
    protected final void onPreExecute() {
        if ((this.progressDialog != null) && (!this.progressDialog.isShowing())) {
            this.progressDialog.setCancelable(false);
            this.progressDialog.setTitle(this.activity.getString(R.string.get_channel_info));
            this.progressDialog.setMessage(this.activity.getString(R.string.get_channel_info_message));
            this.progressDialog.show();
        }
    }

    @Override
    protected final void onPostExecute(Channel channel) {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        // A null channel, meaning the response had no items, leaves both preferences and the
        // database unchanged.
        if (channel != null) {
            Preferences.putString(Preferences.CHANNEL_ID, channel.getId());
            FirebasePaths.getChannelInfoRef().setValue(channel.getId());
        }
    }

    @Override
    protected final void onCancelled() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
        // The dialog reference is dropped once dismissed, so a later onPostExecute check on it
        // finds null.
        this.progressDialog = null;
        // A cancellation without a stored exception only closes the dialog.
        if (this.exception != null) {
            Log.d("AppLog", "getDataFrom API: cancelled " + this.exception.toString());
            // Each recovery branch returns, so only the first matching exception type is acted on.
            if ((this.exception instanceof GooglePlayServicesAvailabilityIOException)) {
                this.activity.showPlayServicesDialog(((GooglePlayServicesAvailabilityIOException) this.exception).getConnectionStatusCode());
                return;
            }
            if ((this.exception instanceof UserRecoverableAuthIOException)) {
                this.activity.startActivityForResult(((UserRecoverableAuthIOException) this.exception).getIntent(), MainActivity.REQUEST_AUTHORIZATION);
                return;
            }
            if ((this.exception instanceof UserRecoverableAuthException)) {
                this.activity.startActivityForResult(((UserRecoverableAuthException) this.exception).getIntent(), MainActivity.REQUEST_AUTHORIZATION);
                return;
            }
            // Quota errors are not treated as login failures
            if (!String.valueOf(this.exception.getMessage()).contains("usageLimits") && !String.valueOf(this.exception.getMessage()).contains("youtube.quota")) {
                // String.valueOf turns a null message into the text "null", so the quota checks
                // above cannot throw; any error other than the quota ones ends in sign-out.
                Toast.makeText(this.context, "Login error: " + this.exception.getMessage(), Toast.LENGTH_LONG).show();
                this.activity.signOut();
            }
        }
    }
}
