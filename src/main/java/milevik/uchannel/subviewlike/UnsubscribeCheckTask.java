/*
 * Queries the YouTube Data API off the main thread to find a saved channel the user no longer
 * subscribes to. The constructor builds the client from the given credential and creates the
 * progress dialog. onPreExecute shows the dialog, and doInBackground samples the fragment's
 * subscribedChannels and queries each sampled channel. onPostExecute then either logs a penalty
 * entry, bumps a counter and shows a resubscribe dialog, or does nothing. Any API error is stored,
 * the task cancels itself, and onCancelled routes that error to Play Services, account recovery or
 * a toast.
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
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.ChannelListResponse;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import milevik.uchannel.R;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.Preferences;
import milevik.uchannel.util.IntentExtras;

// Checks whether the user still subscribes to the channels saved as subscribed
final class UnsubscribeCheckTask extends AsyncTask<Void, Void, String> {
    private YouTube youTube = null;
    private ProgressDialog progressDialog;
    /**
     * Written on the background thread and read in onCancelled on the main thread; null means no
     * API call failed.
     */
    private Exception exception = null;
    /**
     * Left package-visible so UnsubscribeDialogClickListener can reach the fragment.
     */
    final SubscribeFragment fragment;

    @Override
    protected void onPreExecute() {
        // getString throws IllegalStateException on a detached fragment, so a failure here is only
        // logged and the check still runs.
        try {
            progressDialog.setCancelable(false);
            progressDialog.setTitle(fragment.getString(R.string.checking_subscriber));
            progressDialog.setMessage(fragment.getString(R.string.checking_subscriber_message));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return findUnsubscribedChannel();
    }

    @Override
    protected void onPostExecute(String channelId) {
        // onPostExecute is not called after cancel, so null here means every sampled channel was
        // still subscribed, gone, or the user's own.
        if (channelId != null) {
            // Pushes an entry of -500 under the ad reward log, with the server timestamp as its
            // priority.
            FirebasePaths.getLogAdsRewardRef().push()
                    .setValue(-500, ServerValue.TIMESTAMP);
            DatabaseReference countRef = FirebasePaths.getUnSubCountRef();
            // Counts this detection with a read followed by a write on the unsubscribe counter.
            countRef.addListenerForSingleValueEvent(new CounterIncrementListener(this, countRef));

            AlertDialog alertDialog = new AlertDialog.Builder(fragment.context)
                    .setTitle(fragment.getString(R.string.unsubs_warning))
                    .setMessage(String.format(fragment.getString(R.string.unsubs_warning_message), channelId))
                    .setPositiveButton(fragment.getString(R.string.dang_ky_lai), new UnsubscribeDialogClickListener(this, channelId))
                    .create();
            // Not cancelable, so the dialog closes only through its resubscribe button.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute after the cancel(true) in
     * findUnsubscribedChannel. With exception still null, as after a cancel from elsewhere, only
     * the progress dialog is closed.
     */
    @Override
    protected void onCancelled (){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (exception != null) {
            Log.d("DevLog", "getDataFrom API: cancelled " + exception.toString());
            if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                fragment.showPlayServicesError(
                        ((GooglePlayServicesAvailabilityIOException) exception)
                                .getConnectionStatusCode());
            } else if (exception instanceof UserRecoverableAuthIOException) {
                // The permission screen's result comes back to the fragment under request code
                // 1001.
                fragment.startActivityForResult(
                        ((UserRecoverableAuthIOException) exception).getIntent(),
                        1001);
            } else if (exception instanceof UserRecoverableAuthException) {
                fragment.startActivityForResult(
                        ((UserRecoverableAuthException) exception).getIntent(),
                        1001);
            } else {
                // Quota errors are dropped silently; other errors are shown and the host is told.
                if (String.valueOf(exception.getMessage()).contains("usageLimits") || String.valueOf(exception.getMessage()).contains("youtube.quota")) {
                } else {
                    Toast.makeText(fragment.getActivity(), exception.getMessage() , Toast.LENGTH_SHORT).show();
                    fragment.notifyFinished();
                }
            }
        }

    }

    UnsubscribeCheckTask(SubscribeFragment subscribeFragment,  GoogleAccountCredential googleAccountCredential) {
        fragment = subscribeFragment;
        // The client is built synchronously, and the ProgressDialog needs the fragment's context,
        // so the task must be created while the fragment is attached.
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        youTube = new YouTube.Builder(
                transport, jsonFactory, googleAccountCredential)
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .setApplicationName("UChannel").build();
        progressDialog = new ProgressDialog(fragment.getContext());
        // Fills myChannelId from preferences so the own-channel skip in findUnsubscribedChannel
        // has an id to compare.
        if (fragment.myChannelId.equals("")) {
            fragment.myChannelId = Preferences.getString(Preferences.CHANNEL_ID, "");
        }
    }

    // Samples up to 10 saved channels evenly across the list and returns the first
    // one the user no longer subscribes to while the channel still exists
    private String findUnsubscribedChannel() {
        try {
            List<String> userSubscribed = new ArrayList<>();
            int checkCount;
            int stride;
            // With fewer than 10 entries each is checked once; otherwise 10 are taken at a fixed
            // stride. For example, 25 entries give stride 2 and indexes 0, 2, …, 18, and entries
            // past index 10 * stride - stride are never sampled.
            if (10 > fragment.subscribedChannels.size()) {
                checkCount = fragment.subscribedChannels.size();
                stride = 1;
            } else {
                checkCount = 10;
                stride = fragment.subscribedChannels.size() / checkCount;
            }
            for (int i = 0; i < checkCount; i++) {
                String item = fragment.subscribedChannels.get(i * stride);
                Log.d("DevLog", "check unsubs channel: " + item);
                // The own channel is skipped but still uses one of the sampled slots.
                if (item.equals(fragment.myChannelId)) {
                    continue;
                }
                // check use subscibe not found this channel
                HashMap<String, String> map = new HashMap<>();
                map.put("part", "snippet");
                map.put("forChannelId", item);
                map.put("mine", "true");

                YouTube.Subscriptions.List subscriptionsListRequest = youTube
                        .subscriptions().list(map.get("part").toString());
                if (map.containsKey("forChannelId") && map.get("forChannelId") != "") {
                    subscriptionsListRequest.setForChannelId(map.get("forChannelId").toString());
                }
                if (map.containsKey("mine") && map.get("mine") != "") {
                    subscriptionsListRequest.setMine((map.get("mine") == "true"));
                }

                // Each sampled channel costs one or two network calls, so a run makes at most 20
                // requests.
                SubscriptionListResponse subscriptionsListResponse = subscriptionsListRequest.execute();
                // Any item means the subscription still exists, so the loop moves to the next
                // channel.
                if (subscriptionsListResponse.getItems().size() > 0) {
                    continue;
                }

                HashMap<String, String> channelMap = new HashMap<>();
                channelMap.put("part", "snippet");
                channelMap.put("id", item);

                // A missing subscription alone is not enough: the channel must still exist, so a
                // deleted channel is never reported.
                YouTube.Channels.List channelsListRequest = youTube
                        .channels().list(channelMap.get("part").toString());
                if (channelMap.containsKey("id") && channelMap.get("id") != "") {
                    channelsListRequest.setId(channelMap.get("id").toString());
                }
                ChannelListResponse channelsListResponse = channelsListRequest.execute();
                // The first unsubscribed channel that still exists ends the loop, and later
                // sampled channels are not checked.
                if (channelsListResponse.getItems().size() > 0) {
                    return item;
                }

            }

            return null;
        } catch (Exception e) {
            exception = e;
            cancel(true);
            return null;
        }
    }
}
