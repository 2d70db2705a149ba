/*
 * Background task that decides whether the user has subscribed to, and liked, the current
 * campaign's channel and video, then updates the fragment. checkSubscription combines Firebase
 * Remote Config values, the persisted FORCE_CHECK_SUB flag and random draws to either return a
 * result directly or query the YouTube Data API for subscriptions and the video rating.
 * onPostExecute either records success through onSubscribed or sets FORCE_CHECK_SUB and shows a
 * retry dialog wired to ResubscribeClickListener and ViewOtherClickListener. Any exception cancels
 * the task, and onCancelled routes it to Play Services errors, auth recovery, a quota fallback to
 * success, or a fresh campaign.
 */
package milevik.uchannel.subviewlike;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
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
import com.google.api.services.youtube.model.Subscription;
import com.google.api.services.youtube.model.SubscriptionListResponse;
import com.google.api.services.youtube.model.VideoGetRatingResponse;
import com.google.api.services.youtube.model.VideoRating;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.util.Preferences;
import milevik.uchannel.util.IntentExtras;

final class SubscribeCheckTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Package-private so both dialog click listeners can reach the fragment through the task.
     */
    final SubscribeFragment fragment;

    // not subscribed
    private final Integer NOT_SUBSCRIBED = 0;
    // subscribed but not liked
    private final Integer NOT_LIKED = 1;
    // subscribed and liked
    private final Integer SUBSCRIBED_AND_LIKED = 2;
    private YouTube youTube = null;
    /**
     * Written by runCheck on the worker thread and read by onCancelled on the UI thread.
     */
    private Exception exception = null;
    private String channelId = "";
    private String videoId = "";


    private ProgressDialog progressDialog;

    SubscribeCheckTask(SubscribeFragment fragment, GoogleAccountCredential credential, String channelId, String videoId) {
        this.fragment = fragment;
        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();

        // The client uses the fragment's account credential and the root URL from IntentExtras.
        youTube = new YouTube.Builder(
                transport, jsonFactory, credential)
                .setRootUrl(IntentExtras.getYoutubeRootUrl())
                .setApplicationName("UChannel")
                .build();

        this.channelId = channelId;
        this.videoId = videoId;
        // Built from fragment.getContext(), so the task must be constructed while the fragment is
        // attached; the dialog is shown in onPreExecute.
        progressDialog = new ProgressDialog(fragment.getContext());
    }	// end contructor

    /**
     * Any exception, checked or runtime, is stored and the task is cancelled, returning null.
     * AsyncTask then calls onCancelled instead of onPostExecute, so onPostExecute never receives
     * that null.
     */
    private Integer runCheck() {
        try {
            return checkSubscription();
        } catch (Exception e) {
            exception = e;
            cancel(true);
            return null;
        }
    }

    @Override
    protected Integer doInBackground(Void... p) {
        return runCheck();
    }

    /**
     * Steps run in a fixed order, and the first one that returns wins: first-time trap, random
     * not-subscribed draw, no-API shortcut, random API skip, subscription query, then an optional
     * like query.
     */
    private Integer checkSubscription() throws IOException {

        Log.d("DevLog", "che do tiet kiem quota: " + FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_quota_enable", "configns:firebase"));
        Random rd = new Random();
        // nextInt(99) yields 0 to 98, so a threshold of 99 or more always wins the comparison and
        // one of 100 never loses it.
        int rate = rd.nextInt(99);
        int rateLike = rd.nextInt(99);
        // Set to true by onPostExecute after a failed check. Once set, it blocks the random API
        // skip and forces the like check.
        boolean isForceCheckSub = Preferences.getBoolean(Preferences.FORCE_CHECK_SUB, false);

        long countFirst = FirebaseRemoteConfig.getInstance().getLong("my_channel_rate_check_subscriber_by_quota", "configns:firebase");
        long countNotSubLike = FirebaseRemoteConfig.getInstance().getLong("my_channel_rate_no_subscribe_and_like", "configns:firebase");

        // When the not-subscribed rate is positive and the API is removed or max-quota mode is on,
        // the very first check on the device returns NOT_SUBSCRIBED. It clears FIRST_TIME_NOT_SUB
        // so this happens only once.
        if (countNotSubLike > 0 && (FirebaseRemoteConfig.getInstance().getBoolean("my_channel_youtube_api_removed", "configns:firebase") || FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_max_quota_enable", "configns:firebase"))) {
            // check first time not sub
            boolean lastTime = Preferences.getBoolean(Preferences.FIRST_TIME_NOT_SUB, true);
            if (lastTime) {
                Preferences.putBoolean(Preferences.FIRST_TIME_NOT_SUB, false);
                Log.d("DevLog", "first time not sub");
                return NOT_SUBSCRIBED;
            }
        }

        Log.d("DevLog", "CheckLikedVideoTask: check Auto return not sub and like?: " + rateLike + " / " + countNotSubLike);
        // After more than five channels in the fragment's list, a draw below countNotSubLike
        // returns NOT_SUBSCRIBED with no API call. For example, with countNotSubLike 10, draws 0
        // to 9 fail, about 10 of 99.
        if (fragment.subscribedChannels.size() > 5 && rateLike < countNotSubLike) {
            Log.d("DevLog", "CheckLikedVideoTask: Auto return not sub and like: " + rateLike + " / " + countNotSubLike);
            return NOT_SUBSCRIBED;
        }

        // A threshold of 100 can never be exceeded by a draw of at most 98, so the API is always
        // consulted until enough channels are subscribed. With save-quota on, two channels give
        // max(countFirst, 50) and three or more give countFirst; with it off, three or four
        // channels give max(countFirst, 50) and five or more give countFirst. For example,
        // countFirst 30 with two channels in save-quota mode gives a threshold of 50, so draws 51
        // to 98 skip the API.
        long comparisonRate = 100L;
        if (FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_quota_enable", "configns:firebase")) {
            if (fragment.subscribedChannels.size() > 1) {
                if (fragment.subscribedChannels.size() > 2) {
                    comparisonRate = countFirst;
                } else {
                    comparisonRate = countFirst > 50L ? countFirst : 50L;
                }
            }
        } else {
            if (fragment.subscribedChannels.size() > 2) {
                if (fragment.subscribedChannels.size() > 4) {
                    comparisonRate = countFirst;
                } else {
                    comparisonRate = countFirst > 50L ? countFirst : 50L;
                }
            }
        }
        // no api check if the api is removed, max quota saving is on or channel id = video id
        boolean autoSubcribeAndLike = (FirebaseRemoteConfig.getInstance().getBoolean("my_channel_youtube_api_removed", "configns:firebase")
                || FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_max_quota_enable", "configns:firebase")
                || fragment.campaign.getChannelId().equals(fragment.campaign.getVideoId()));

        // This shortcut comes after the first-time trap and the random not-subscribed draw, so
        // those can still fail the user. The one-second sleep keeps the progress dialog on screen
        // briefly before success.
        if (autoSubcribeAndLike) {
            Log.d("DevLog", "youtube api da bi go bo hoac channel id = video id: ");
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return SUBSCRIBED_AND_LIKED;
        }

        Log.d("DevLog", "CheckLikedVideoTask: check subscriber by api: " + rate + " / " + comparisonRate + "isForceCheckSub: " + isForceCheckSub);
        // A draw above the threshold counts as success without any API call, unless an earlier
        // failure has set the force flag.
        if ((rate > comparisonRate) && !isForceCheckSub) {
            Log.d("DevLog", "CheckSubcriberTask: auto SUBSCRIBED_AND_LIKED without check api");
            return SUBSCRIBED_AND_LIKED;
        }

        Log.d("DevLog", "CheckLikedVideoTask: check subscriber by api: " + rate + " / " + comparisonRate + "isForceCheckSub: " + isForceCheckSub);

        // Lists the signed-in user's own subscriptions, filtered to the campaign channel, with the
        // snippet part.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("part", "snippet");
        parameters.put("forChannelId", channelId);
        parameters.put("mine", "true");
        YouTube.Subscriptions.List subscriptionsListForChannelIdRequest =
                youTube.subscriptions().list(parameters.get("part").toString());
        if (parameters.containsKey("forChannelId") && parameters.get("forChannelId") != "") {
            subscriptionsListForChannelIdRequest.setForChannelId(parameters.get("forChannelId").toString());
        }
        if (parameters.containsKey("mine") && parameters.get("mine") != "") {
            boolean mine = (parameters.get("mine") == "true") ? true : false;
            subscriptionsListForChannelIdRequest.setMine(mine);
        }
        // Network, auth or quota failures throw here, and runCheck turns them into a cancellation
        // handled by onCancelled.
        SubscriptionListResponse response = subscriptionsListForChannelIdRequest.execute();
        Log.d("DevLog", "CheckSubscribeChannelTask: " + response.toString());
        List<Subscription> results = response.getItems();

        // No matching subscription item means the user is not subscribed to the channel.
        if (results.size() <= 0) {
            return NOT_SUBSCRIBED;
        }
        // The like check runs only with save-quota off, and then only for draws 0 to 25 (26 of 99)
        // or when forced. Otherwise a subscription alone counts as SUBSCRIBED_AND_LIKED.
        if (!FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_quota_enable", "configns:firebase")) {
            // stop check liked video if save quota is enable
            int likeRate = rd.nextInt(99);
            // neu le hon ty le 25% cho check like va neu o che do bat bang subcribed not like
            if (likeRate <= 25 || isForceCheckSub) {
                Log.d("DevLog", "CheckLikedVideoTask: check like by api: " + likeRate + " / " + 25 + "isForceCheckSub: " + isForceCheckSub);
                HashMap<String, String> ratingParameters = new HashMap<>();
                ratingParameters.put("id", videoId);
                ratingParameters.put("onBehalfOfContentOwner", "");
                YouTube.Videos.GetRating videosList = youTube.videos().getRating(ratingParameters.get("id").toString());
                if (ratingParameters.containsKey("onBehalfOfContentOwner") && ratingParameters.get("onBehalfOfContentOwner") != "") {
                    videosList.setOnBehalfOfContentOwner(ratingParameters.get("onBehalfOfContentOwner").toString());
                }
                VideoGetRatingResponse ratingResponse = videosList.execute(); // check if user has liked this video.
                List<VideoRating> ratings = ratingResponse.getItems();
                // if user not alrealdy liked video
                if (ratings != null && !ratings.isEmpty() && !ratings.get(0).getRating().equals("like")) {
                    return NOT_LIKED;
                } else {
                    return SUBSCRIBED_AND_LIKED;
                }
            }
        }

        return SUBSCRIBED_AND_LIKED;
    }	// end checkSubscription()

    /**
     * The non-cancelable dialog blocks the screen until onPostExecute or onCancelled dismisses it.
     * Failures, for example when showing the window, are printed and ignored.
     */
    @Override
    protected void onPreExecute() {
        try {
            if (progressDialog != null) {
                progressDialog.setCancelable(false);
                progressDialog.setTitle(fragment.getString(R.string.subscribe_to_channel));
                progressDialog.setMessage(fragment.getString(R.string.subscribe_to_channel_message));
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also reached when the task is cancelled from elsewhere with no stored exception; then only
     * the dialog is dismissed and the waiting flag is cleared.
     */
    @Override
    protected void onCancelled() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        fragment.awaitingVideoReturn = false;

        if (exception != null) {
            Log.d("DevLog", "getDataFrom API: cancelled " + exception.toString());
            if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                fragment.showPlayServicesError(((GooglePlayServicesAvailabilityIOException) exception).getConnectionStatusCode());
            } else if (exception instanceof UserRecoverableAuthIOException) {
                // Recoverable auth errors launch the consent intent carried by the exception, with
                // request code 1001.
                fragment.startActivityForResult(((UserRecoverableAuthIOException) exception).getIntent(), 1001);
            } else if (exception instanceof UserRecoverableAuthException) {
                fragment.startActivityForResult(((UserRecoverableAuthException) exception).getIntent(), 1001);
            } else if (String.valueOf(exception.getMessage()).contains("usageLimits") || String.valueOf(exception.getMessage()).contains("youtube.quota")) {
                // auto subscribed
                Log.d("DevLog", "CheckLikedVideoTask: auto subscribed caused by usage limits");
                onSubscribed();
            } else {
                // For any other error, the campaign is dropped, queryFailCount is reset, another
                // campaign is loaded, and the error message is shown as a toast.
                fragment.campaign = null;
                fragment.queryFailCount = 0;
                fragment.refreshCampaign();

                Toast.makeText(fragment.getActivity(), exception.getMessage(), Toast.LENGTH_SHORT).show();
                fragment.notifyFinished();
            }
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }
        // Stored after every completed check, whether it succeeded or failed.
        Preferences.putLong("time_counter_subscribed", System.currentTimeMillis());
        fragment.awaitingVideoReturn = false;
        // result is non-null here, because failures go through cancellation instead.
        if (result.equals(SUBSCRIBED_AND_LIKED)) {
        // subscribed and liked.
            onSubscribed();
        } else {
            //if result equals 0 -> NOT_SUBSCRIBED or 1->not like => not success.
            Preferences.putBoolean(Preferences.FORCE_CHECK_SUB, true);
            // force check subcriber by api from now on
            String message;
            String detail;
            String positiveButton;

            if (result.equals(NOT_SUBSCRIBED)) {
                message = fragment.getString(R.string.chua_dang_ky);
                detail = fragment.getString(R.string.chua_dang_ky_chi_tiet);
                positiveButton = fragment.getString(R.string.dang_ky_lai);
            } else {
                message = fragment.getString(R.string.chua_thich);
                positiveButton = fragment.getString(R.string.thich_lai);
                detail = fragment.getString(R.string.sub_but_not_like);
            }
            // show a dialog to subscribe and resubscribe
            try {
                AlertDialog subscribeDialog = new AlertDialog.Builder(fragment.context)
                        .setTitle(message)
                        .setMessage(detail)
                        .setPositiveButton(positiveButton, new ResubscribeClickListener(this))
                        .setNegativeButton(fragment.getString(R.string.xem_cai_khac), new ViewOtherClickListener(this))
                        .create();

                // Not cancelable, so the user must choose either retry or view another campaign.
                subscribeDialog.setCancelable(false);
                subscribeDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onPostExecute(result);
    }

    /**
     * Appends the channel id, with duplicates counted, to subscribedChannels, whose size drives
     * the thresholds in checkSubscription. It then reports completion and loads the next campaign.
     * Without a current campaign, it only shows a failure toast.
     */
    private void onSubscribed() {

        if (fragment.campaign != null) {

            if (fragment.subscribedChannels == null) {
                fragment.subscribedChannels = new ArrayList<>();
            }

            fragment.subscribedChannels.add(fragment.campaign.getChannelId());

            fragment.onSubscribeCompleted(fragment.campaign);
            fragment.refreshCampaign();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.subscribe_failed_message), Toast.LENGTH_SHORT).show();
        }

        if (!MyChannelApplication.isReady) {
            // Scheduled 500 ms later, only while MyChannelApplication.isReady is false.
            new Handler().postDelayed(new RestoreCountdownRunnable(this), 500);
        }
    }
}
