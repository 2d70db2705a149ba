/*
 * Screen where the user watches a campaign's YouTube video for a required time to earn coins, with
 * ads shown between videos. onCreateView wires up the views, ads, saved viewed list and embedded
 * player, then calls refreshCampaign. fetchCampaign queries one campaign ordered by the last-time
 * key and hands the result to a query listener, while showVideo shows either the video or the
 * limit layout and sets the countdown length. The countdown's finish calls fetchCampaign again, so
 * these methods form a loop. Helper listeners in the package read and write the package-private
 * fields directly.
 */
package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.LogAdsReward;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.util.PausableCountDownTimer;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;
import milevik.uchannel.util.Preferences;

public final class ViewVideoFragment extends Fragment implements RewardedVideoAdListener {

    static int retryDelay = 400;
    /**
     * Must be true for showVideo to cue a video and set the countdown; nothing in this class sets
     * it true.
     */
    boolean playerReady = false;
    ViewCampaign campaign;
    /**
     * In-memory split of the viewed list; an empty saved string gives a list holding one empty
     * element.
     */
    ArrayList<String> viewedVideoIds;
    /**
     * Ids of videos viewed on the current day, joined by "~", saved in preferences and cleared
     * when the day changes.
     */
    String viewedVideoList;
    PausableCountDownTimer countDownTimer;
    TextView timeRequiredText;
    TextView coinRewardText;
    PlaybackListener playbackListener;
    PlayerStateListener playerStateListener;
    YouTubePlayer youTubePlayer;
    /**
     * Videos completed since the last ad, compared in showVideo with the remote-config threshold.
     */
    long videosViewedSinceAd = 0;
    /**
     * Reset by refreshCampaign; once it reaches 5, fetchCampaign stops querying and shows the
     * limit layout.
     */
    int failedQueryCount = 0;
    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null while the fragment is
     * detached.
     */
    OnCoinsEarnedListener callback;
    /**
     * Set by showAd and cleared by the watch-other button; when a rewarded ad closes, an
     * interstitial follows only while this is true.
     */
    boolean adPending = false;
    private Context context;
    private Button watchOtherButton;
    private Button viewOnYtButton;
    private YouTubePlayerSupportFragment playerFragment;
    private YouTubePlayer.OnInitializedListener initListener;
    private TextView noVideoDetailText;
    private Button earnCoinButton;
    private RelativeLayout mainLayout;
    private RelativeLayout limitLayout;
    private String lastViewDay;
    /**
     * Default countdown length in seconds; showVideo replaces the length for each campaign.
     */
    private int countdownSeconds = 60;
    private ProgressDialog progressDialog;
    private RewardedVideoAd rewardedVideoAd;
    private InterstitialAd interstitialAd;
    private Button reloadButton;
    /**
     * Wall-clock time of the last accepted refresh, used for the one-second throttle.
     */
    private long lastQueryTime = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_video, container, false);
        Log.d("DevLog", "ViewVideoFragment: oncreate");
        watchOtherButton = (Button) rootView.findViewById(R.id.btnWatchOther);
        viewOnYtButton = (Button) rootView.findViewById(R.id.btn_view_on_yt);
        coinRewardText = (TextView) rootView.findViewById(R.id.txt_coin_reward);
        timeRequiredText = (TextView) rootView.findViewById(R.id.txt_time_required);
        noVideoDetailText = (TextView) rootView.findViewById(R.id.no_video_detail);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        limitLayout = (RelativeLayout) rootView.findViewById(R.id.limit_layout);
        earnCoinButton = (Button) rootView.findViewById(R.id.btn_earn_coin);
        reloadButton = (Button) rootView.findViewById(R.id.btn_reload);

        context = getContext();
        // Ads are initialized before the rewarded and interstitial instances are requested from
        // MobileAds.
        MobileAds.initialize(context, getString(R.string.admob_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        loadRewardedAd();
        viewedVideoList = Preferences.getString(Preferences.KEY_VIEWED_VIDEOS, "");
        lastViewDay = Preferences.getString(Preferences.KEY_VIEWED_LAST_DAY, "");
        // Days are compared as formatted strings, so any change in the formatted date clears the
        // viewed list below.
        Date currentDate = MonotonicDateClock.getInstance().getCurrentDate();
        SimpleDateFormat dateFormat = new SimpleDateFormat(IntentExtras.DATE_FORMAT);
        String currentDateString = dateFormat.format(currentDate);
        Log.d("DevLog", "mVideoViewedLastDayString: " + lastViewDay + " / " + currentDateString);
        // The list of viewed videos is kept for one day only
        if (!lastViewDay.equals(currentDateString)) {
            lastViewDay = currentDateString;
            viewedVideoList = "";
            Preferences.putString(Preferences.KEY_VIEWED_VIDEOS, viewedVideoList);
            Preferences.putString(Preferences.KEY_VIEWED_LAST_DAY, currentDateString);
        }
        Log.d("DevLog", "mVideoViewedListString: " + viewedVideoList);
        Log.d("DevLog", "mVideoViewedLastDayString: " + lastViewDay + " / " + currentDateString);
        // E.g. "a~b" gives [a, b].
        viewedVideoIds = new ArrayList<>(Arrays.asList(viewedVideoList.split("~")));
        progressDialog = new ProgressDialog(getContext());
        watchOtherButton.setOnClickListener(new WatchOtherClickListener(this));
        viewOnYtButton.setOnClickListener(new ViewOnYoutubeClickListener(this));
        earnCoinButton.setOnClickListener(new WatchAdsClickListener(this));
        reloadButton.setOnClickListener(new RetryClickListener(this));
        // The timer exists before the player so that showVideo can set its length as soon as a
        // campaign is shown.
        createCountdown();
        playerFragment = YouTubePlayerSupportFragment.newInstance();
        getChildFragmentManager().beginTransaction().add(R.id.yt_layout, playerFragment).commit();
        playerStateListener = new PlayerStateListener(this);
        playbackListener = new PlaybackListener(this);
        initListener = new WatchPlayerInitListener(this);
        playerFragment.initialize(IntentExtras.YOUTUBE_API_KEY, initListener);
        // Starts the first query; if the player is not ready yet, showVideo only switches layouts.
        refreshCampaign();

        return rootView;
    }

    final void createCountdown() {
        countDownTimer = new CampaignCountDownTimer(this, countdownSeconds * 1000, 1000);
    }

    final void refreshCampaign() {
        // A second call within 1000 ms, e.g. a double tap, is dropped.
        if (System.currentTimeMillis() - lastQueryTime < 1000) {
            Log.d("DevLog", "query too fast");
            return;
        }
        lastQueryTime = System.currentTimeMillis();
        // Clearing the campaign and the failure count makes this a fresh search; fetchCampaign
        // keeps both.
        campaign = null;
        failedQueryCount = 0;
        fetchCampaign();
    }

    final void fetchCampaign() {
        // Cancelling first stops a running countdown from finishing and crediting a view while the
        // next campaign loads.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        showProgress();
        Log.d("DevLog", "numerQueryFail: " + failedQueryCount);
        showProgress();
        // After 5 failures the fragment stops querying and showVideo, with no campaign, shows the
        // limit layout.
        if (failedQueryCount >= 5) {
            campaign = null;
            showVideo();
            return;
        }
        coinRewardText.setText("");
        timeRequiredText.setText("");
        // Reads once only the first campaign ordered by the last-time key.
        FirebasePaths.getViewCampaignsRef().orderByChild(FirebasePaths.lastTimeKey).limitToFirst(1).addListenerForSingleValueEvent(
            new ViewCampaignQueryListener(this));
    }

    final void showVideo() {
        dismissProgress();
        // The limit layout shows when there is no campaign, its isIp flag is false, or it has no
        // video id.
        if (campaign == null || !campaign.isIp() || campaign.getVideoId() == null || campaign.getVideoId().equals("")) {
            limitLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.INVISIBLE);
            return;
        }
        if (limitLayout.getVisibility() == View.VISIBLE) {
            limitLayout.setVisibility(View.GONE);
        }
        if (mainLayout.getVisibility() != View.VISIBLE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        try {
            if (playerReady) {
                if (youTubePlayer != null) {
                    try {
                        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                        youTubePlayer.cueVideo(campaign.getVideoId());
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // Random reduction from 0 to 4.
                    int reduce = new Random().nextInt(5);
                    Log.d("DevLog", "reduceRate: " + reduce);
                    // Under 100 s whole seconds are taken off, otherwise a percentage: timeR 60
                    // with reduce 3 gives 57 s, timeR 200 with reduce 3 gives 200 - 6 = 194 s.
                    int time = campaign.getTimeR() < 100 ? campaign.getTimeR() - reduce : campaign.getTimeR() - (campaign.getTimeR() * reduce) / 100;
                    if (countDownTimer == null) {
                        createCountdown();
                    }
                    // Only the length is set here; this method does not start the timer.
                    countDownTimer.setMillisInFuture(time * 1000);
                    // The reward uses the full timeR, not the reduced time.
                    long coinReward = (campaign.getTimeR() * FirebaseRemoteConfig.getInstance().getLong("my_channel_view_coin_rate", "configns:firebase")) / 100;
                    coinRewardText.setText(String.valueOf(coinReward));
                    timeRequiredText.setText(String.valueOf(time));
                    // The counter is reset before the ad is shown, so one ad is shown each time
                    // the threshold is reached.
                    if (videosViewedSinceAd >= FirebaseRemoteConfig.getInstance().getLong("my_channel_number_video_to_show_ads", "configns:firebase")) {
                        videosViewedSinceAd = 0;
                        showAd();
                    }
                }
            }
        } catch (IllegalStateException illegalStateException) {
            Log.d("DevLog", illegalStateException.getMessage());
        }
    }

    @Override
    public final void onResume() {
        Log.d("DevLog", "ViewVideoFragment: onResume");
        // The rewarded ad is resumed and paused along with the fragment's lifecycle.
        rewardedVideoAd.resume(getContext());
        super.onResume();
    }

    @Override
    public final void onPause() {
        Log.d("DevLog", "ViewVideoFragment: onPause");
        rewardedVideoAd.pause(getContext());
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        Log.d("DevLog", "ViewVideoFragment: onDestroy");
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(getContext());
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the timer makes showVideo create a new one if it is called later.
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onRewardedVideoAdLoaded() {

    }

    @Override
    public final void onRewardedVideoAdOpened() {

    }

    @Override
    public final void onRewardedVideoStarted() {

    }

    @Override
    public final void onRewardedVideoAdClosed() {
        // Loads the next campaign and a fresh rewarded ad; an interstitial follows only if one is
        // loaded and an ad was requested by showAd, and another interstitial is then requested.
        fetchCampaign();
        loadRewardedAd();
        if (interstitialAd.isLoaded() && adPending) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) {
        fetchCampaign();
        // context is set in onCreateView, so the toast is skipped if the view was never created.
        if (context != null) {
            Toast.makeText(context,
                String.format(getString(R.string.nhan_duoc_coin), FirebaseRemoteConfig.getInstance().getLong("my_channel_video_reward", "configns:firebase")),
                Toast.LENGTH_SHORT).show();
        }
        // Logs the reward amount from remote config with a server timestamp.
        FirebasePaths.getLogAdsRewardRef().push().setValue(new LogAdsReward(FirebaseRemoteConfig.getInstance().getLong("my_channel_video_reward", "configns:firebase"), ServerValue.TIMESTAMP));
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Falls back to an interstitial whenever one is loaded, whether or not adPending is set.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public final void onRewardedVideoCompleted() {

    }

    @Override
    public final void onAttach(Context context) {
        Log.d("DevLog", "ViewVideoFragment: onAttach");
        super.onAttach(context);
        // The host must implement OnCoinsEarnedListener, or attaching fails with a
        // RuntimeException.
        if (context instanceof OnCoinsEarnedListener) {
            callback = (OnCoinsEarnedListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onDetach() {
        Log.d("DevLog", "ViewVideoFragment: onDetach");
        super.onDetach();
        callback = null;
    }

    final void dismissProgress() {
        // Exceptions from dismissing, e.g. when the window is gone, are printed and swallowed.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        try {
            // The isShowing check makes repeated calls harmless; fetchCampaign calls this twice.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRewardedAd() {
        try {
            rewardedVideoAd.loadAd(getString(R.string.admob_reward_ad_unit_id),
                new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAd() {
        // No ad is shown while MyChannelApplication.isReady is true.
        if (MyChannelApplication.isReady) {
            return;
        }
        adPending = true;
        // A loaded rewarded ad is preferred; otherwise the rewarded ad is reloaded and a loaded
        // interstitial is shown in its place.
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            loadRewardedAd();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 325 starts a new query.
        if (requestCode == 325 && resultCode == Activity.RESULT_OK) {
            fetchCampaign();
        }
    }
}
