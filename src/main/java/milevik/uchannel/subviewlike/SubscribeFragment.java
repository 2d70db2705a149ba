package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

import java.util.ArrayList;
import java.util.Random;

import milevik.uchannel.MuaHangActivity;
import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.CountToday;
import milevik.uchannel.model.LogAdsReward;
import milevik.uchannel.model.LogSub;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.service.DemNguocThoiGianServices;
import milevik.uchannel.util.CircleTransform;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;
import milevik.uchannel.util.Preferences;

public final class SubscribeFragment extends Fragment implements
        View.OnClickListener, RewardedVideoAdListener, IUnityAdsListener {

    /**
     * Delay in milliseconds before scheduleRetry runs FetchCampaignRunnable; it is static, so a
     * change applies to every instance.
     */
    static int retryDelayMs = 400;
    private CardView channelInfoCard;
    private CountDownTimer countDownTimer;
    private RewardedVideoAd rewardedVideoAd;
    Context context;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Read from Preferences in onCreate and read again in onSubscribeCompleted, so a channel saved
     * in the meantime is the one that gets logged; it is empty when nothing is saved.
     */
    String myChannelId;

    /**
     * Replaced with a fresh object in onCreateView before the Firebase read is attached;
     * refreshCampaign and the reload button compare its count against the daily limit.
     */
    CountToday countToday;
    /**
     * Shown non-cancelable on view creation; while it is visible, showLoading will not open the
     * loading dialog on top of it.
     */
    ProgressDialog checkingDialog;
    View rootView;

    private String param1;
    private String param2;
    /**
     * Set from the host in onAttach and cleared in onDetach, so every use checks it for null.
     */
    TimedCallback listener;

    // Views
    private ImageView channelLogo;
    private ImageView videoThumb;
    private TextView channelNameText;
    private TextView channelDescriptionText;
    private Button likeButton;
    Button earnCoinButton;
    private Button reloadButton;
    private Button seeOtherButton;
    private Button earnCoinNoChannelButton;

    // Data
    SubCampaign campaign;
    /**
     * Created empty in onCreateView and searched linearly by isChannelSubscribed.
     */
    ArrayList<String> subscribedChannels;
    private ProgressDialog loadingDialog;
    private RelativeLayout pageLikeContentLayout;
    private RelativeLayout noCampaignLayout;
    private TextView noPageText;
    private TextView noChannelExtraText;
    private TextView instructionText;
    RelativeLayout instructionLayout;
    RelativeLayout countdownLayout;
    TextView countdownText;
    LinearLayout likeButtonLayout;
    /**
     * fetchCampaign stops querying once this reaches 4 and shows the no-campaign view;
     * refreshCampaign resets it to 0 before a fresh fetch.
     */
    int queryFailCount = 0;
    /**
     * Set just before leaving for YouTube in onLikeClicked; onResume clears it before checking, so
     * the check runs once per visit.
     */
    boolean awaitingVideoReturn = false;
    /**
     * Cooldown length in seconds; restoreCountdown multiplies it by 1000, giving a 10000 ms
     * window.
     */
    private int countdownSeconds = 10;
    /**
     * Set to the monotonic clock time at the start of each fetchCampaign query.
     */
    private long lastQueryTime = 0;
    /**
     * When false, refreshCampaign reloads the subscribed list instead of querying a campaign
     * directly.
     */
    boolean hasFetchedCampaign = false;
    /**
     * Monotonic clock time at which the video was opened; onResume subtracts it from the current
     * time to get the watch time.
     */
    private Long videoStartTime = 0l;
    View bannerView;


    private String unityGameId = "YOUR_UNITY_GAME_ID";
    private boolean adsEnabled = false;
    /**
     * Placement used both to check readiness and to show the Unity rewarded video in showAds.
     */
    private String unityPlacementId = "rewardedVideo";
    /**
     * The same listener instance is passed to every UnityAds.initialize call in this fragment.
     */
    private RewardAdListener rewardAdListener = new RewardAdListener(this);
    int pendingCount = 0;

    /**
     * Reads the optional arguments, then initializes AdMob, registers this fragment on the
     * rewarded video singleton and starts an interstitial load early, so
     * onRewardedVideoAdFailedToLoad may find it ready.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }

        context = getContext();
        MobileAds.initialize(context, getString(R.string.admob_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity().getApplicationContext());
        rewardedVideoAd.setRewardedVideoAdListener(this);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        myChannelId = Preferences.getString(Preferences.CHANNEL_ID, "");

    }

    /**
     * Order matters: views are bound first because restoreCountdown toggles them; then banners,
     * click handlers and dialogs are set up, the checking dialog is shown with a four-second
     * dismiss, and the Firebase reads and rewarded ad load start last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Log.d("Minh", "sub4subFragment oncreate");
        rootView = inflater.inflate(R.layout.fragment_sub4sub, container, false);
        channelLogo = (ImageView) rootView.findViewById(R.id.channel_logo);
        videoThumb = (ImageView) rootView.findViewById(R.id.video_thumb);
        channelNameText = (TextView) rootView.findViewById(R.id.txtChannelName);
        channelDescriptionText = (TextView) rootView.findViewById(R.id.txt_channel_description);
        likeButton = (Button) rootView.findViewById(R.id.btnLike);
        seeOtherButton = (Button) rootView.findViewById(R.id.btnSeeOther);
        pageLikeContentLayout = (RelativeLayout) rootView.findViewById(R.id.page_like_content_layout);
        noCampaignLayout = (RelativeLayout) rootView.findViewById(R.id.no_campaign_layout);
        noPageText = (TextView) rootView.findViewById(R.id.txtNoPage);
        noChannelExtraText = (TextView) rootView.findViewById(R.id.txt_no_channel_extra);
        instructionText = (TextView) rootView.findViewById(R.id.txt_instruction);
        instructionLayout = (RelativeLayout) rootView.findViewById(R.id.instruction_layout);
        countdownLayout = (RelativeLayout) rootView.findViewById(R.id.countdown_layout);
        countdownText = (TextView) rootView.findViewById(R.id.textview_countdown);
        likeButtonLayout = (LinearLayout) rootView.findViewById(R.id.like_page_button_layout);
        channelInfoCard = (CardView) rootView.findViewById(R.id.channelInfoLayout);
        earnCoinButton = (Button) rootView.findViewById(R.id.btn_earn_coin);
        earnCoinNoChannelButton = (Button) rootView.findViewById(R.id.btn_earn_coin_no_channel);
        reloadButton = (Button) rootView.findViewById(R.id.btn_reload);

        adView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // The Unity banner loads only when no banner view is held yet and the user is not isReady,
        // the same flag that hides the AdMob banner in onResume and raises the daily limit by 10.
        if (bannerView == null && !MyChannelApplication.isReady) {
            UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
            UnityBanners.loadBanner(getActivity(), "banner");
        }
        UnityBanners.setBannerListener(new BannerAdListener(this));
        // Unity Ads is initialized on every view creation; showAds initializes it again when the
        // placement is not ready.
        UnityAds.initialize(getActivity(), unityGameId, rewardAdListener, false);


        // Events
        channelInfoCard.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        seeOtherButton.setOnClickListener(this);
        earnCoinButton.setOnClickListener(this);
        earnCoinNoChannelButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);


        // Nulled in onDestroy, after which showLoading and dismissLoading do nothing because both
        // check for null.
        loadingDialog = new ProgressDialog(getContext());
        subscribedChannels = new ArrayList<>();

        checkingDialog = new ProgressDialog(getContext());
        checkingDialog.setTitle(getString(R.string.checking_subscriber));
        checkingDialog.setMessage(getString(R.string.checking_subscriber_message));
        checkingDialog.setCancelable(false);
        // The dialog blocks the screen until LoadingDismisser runs 4000 ms later, or until
        // onDestroyView closes it sooner.
        checkingDialog.show();
        new Handler().postDelayed(new LoadingDismisser(this), 4000L);

        // Needs the views bound above and the interstitial created in onCreate.
        restoreCountdown();
        // Limit checks that run before the Firebase read completes see this new object's starting
        // count.
        countToday = new CountToday();
        FirebasePaths.getSubscribedTodayRef().addListenerForSingleValueEvent(new CountTodayListener(this));
        loadCampaign();
        loadRewardAd();
        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Each time the fragment returns it stops the countdown service, then, if a visit was pending,
     * either warns that the watch time was too short or shows loading and posts
     * SubscribeCheckRunnable after 500 ms.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("minh", "sub4subFragment onResume: " + awaitingVideoReturn);
        rewardedVideoAd.resume(getContext());
        try {
            Intent service = new Intent(getActivity(), DemNguocThoiGianServices.class);
            getActivity().stopService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (awaitingVideoReturn) {
            awaitingVideoReturn = false;
            long currentTime = MonotonicDateClock.getInstance().getCurrentDate().getTime();
            // getTimeR is in seconds and is scaled to milliseconds: with timeR 30, a return after
            // 12000 ms is under 30000 and shows the rewatch dialog, while 35000 ms goes to the
            // check; a null campaign or null video id skips timing.
            if (campaign != null && campaign.getVideoId() != null && (currentTime - videoStartTime) < (campaign.getTimeR() * 1000)) {
                Log.d("minh", "sub4subFragment onResume : " + (currentTime - videoStartTime));
                try {
                    new AlertDialog.Builder(context).setTitle(getString(R.string.khong_du_thoi_gian_xem))
                            .setMessage(String.format(getString(R.string.not_enough_watching_time_message_for_sub), campaign.getTimeR()))
                            .setPositiveButton(getString(R.string.xem_lai), new ResumeClickListener(this))
                            .setNegativeButton(getString(R.string.kenh_khong_tim_thay), new ChannelNotFoundClickListener(this))
                            .create()
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showLoading();
                new Handler().postDelayed(new SubscribeCheckRunnable(this), 500L);
            }
        }

        // isReady users have the AdMob banner hidden each time the fragment resumes.
        if (MyChannelApplication.isReady)
            hideAdView();

    }

    /**
     * One read of the subscribed list; SubscriptionListener receives the result.
     */
    private void loadCampaign() {
        FirebasePaths.getSubscribedListRef().addListenerForSingleValueEvent(new SubscriptionListener(this));
    }

    /**
     * Forwards to the host only while it is attached.
     */
    public void notifyFinished() {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * The host must implement TimedCallback, or attaching throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TimedCallback) {
            listener = (TimedCallback) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Pauses the rewarded ad before the fragment pauses.
     */
    @Override
    public void onPause() {
        rewardedVideoAd.pause(getContext());
        super.onPause();
    }

    /**
     * Releases the rewarded ad, cancels any cooldown timer and dismisses the loading dialog,
     * nulling both so later calls skip them.
     */
    @Override
    public void onDestroy() {
        rewardedVideoAd.destroy(getContext());


        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Dispatches by view id: like starts a visit, see-other refreshes, both earn buttons show an
     * ad, and reload refreshes or opens the purchase screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLike:
                onLikeClicked();
                break;
            case R.id.btnSeeOther:
                refreshCampaign();
                break;

            case R.id.btn_earn_coin:
            case R.id.btn_earn_coin_no_channel:
                showAds();
                break;

            // Under the daily limit this refreshes the campaign. Over it, the purchase screen
            // opens with VIP_PURCHASE set.
            case R.id.btn_reload:
                // This first call consumes the one-second throttle, so when the same tap reaches
                // the refreshCampaign call below within 1000 ms, that call returns at once.
                refreshCampaign();
                // Navigate to Upgrade

                long LIMIT = FirebaseRemoteConfig.getInstance().getLong("my_channel_limit_sub", "configns:firebase");
                // isReady adds 10 to the Remote Config limit: with a limit of 20 it becomes 30, so
                // a count of 30 refreshes and 31 opens the purchase screen.
                if (MyChannelApplication.isReady) {
                    LIMIT += 10;
                }
                // The comparison uses <=, so a count equal to the limit still refreshes; a null
                // countToday falls through to the purchase screen.
                if (countToday != null && countToday.getCount() <= LIMIT) {
                    refreshCampaign();
                    return;
                }
                Intent intent = new Intent(getActivity(), MuaHangActivity.class);
                intent.putExtra(IntentExtras.VIP_PURCHASE, true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Tries the YouTube app first; if no activity handles that package, ActivityNotFoundException
     * sends the same channel URL to any viewer.
     */
    void visitChannel(String channelId) {
        Log.d("Minh", "visitchannel: " + channelId);
        final String url = "https://www.youtube.com/channel/" + channelId;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Same fallback as visitChannel, using the watch URL for the video id.
     */
    void visitVideo(String videoId) {
        Log.d("Minh", "visitVideo: " + videoId);
        final String url = "https://www.youtube.com/watch?v=" + videoId;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * Uses the AdMob rewarded video if it is loaded, otherwise the Unity placement if it is ready;
     * if neither is ready it only reinitializes Unity Ads, so that tap shows nothing.
     */
    void showAds() {
        Log.d("Minh", "showads");

        if (rewardedVideoAd.isLoaded()) {
            Log.d("Minh", "show adsmob");
            rewardedVideoAd.show();
        } else {
            Log.d("Minh", "show unity ads");
            if (UnityAds.isReady(unityPlacementId)) {
                UnityAds.show(getActivity(), unityPlacementId);
            } else {
                UnityAds.initialize(getActivity(), unityGameId, rewardAdListener, false);
            }
        }
    }

    /**
     * A null campaign or one whose isIp is false shows the no-campaign layout. Otherwise it shows
     * the content, picks one of two instruction texts, and uses the channelId versus videoId
     * comparison to choose between a round channel logo with a name and a video thumbnail.
     */
    void updateChannelView() {
        try {
            showLoading();

            if (campaign == null || !campaign.isIp()) {
                noCampaignLayout.setVisibility(View.VISIBLE);
                pageLikeContentLayout.setVisibility(View.INVISIBLE);
                dismissLoading();
                return;
            }
            dismissLoading();


            // Display channel info layout
            if (noCampaignLayout.getVisibility() == View.VISIBLE)
                noCampaignLayout.setVisibility(View.GONE);

            if (pageLikeContentLayout.getVisibility() != View.VISIBLE)
                pageLikeContentLayout.setVisibility(View.VISIBLE);

            // nextInt(10) gives 0 to 9; the five even values pick the first text and the five odd
            // values the second, so each text appears about half the time.
            int result = new Random().nextInt(10);
            if (result % 2 == 0) {
                instructionText.setText(getString(R.string.sub_instruction));
            } else {
                instructionText.setText(getString(R.string.sub_instruction2));
            }

            // Different ids show the logo and name; equal ids show the thumbnail instead.
            if (!campaign.getChannelId().equals(campaign.getVideoId())) {
                videoThumb.setVisibility(View.GONE);
                channelLogo.setVisibility(View.VISIBLE);
                channelNameText.setVisibility(View.VISIBLE);
                try {
                    // A null or empty image URL skips loading and leaves whatever image the view
                    // already had.
                    if (campaign.getChannelImg() != null && !campaign.getChannelImg().equals("")) {
                        Picasso.with(context)
                                .load(campaign.getChannelImg())
                                .transform(new CircleTransform())
                                .into(channelLogo);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                channelNameText.setText(campaign.getChannelName());
            } else {
                videoThumb.setVisibility(View.VISIBLE);
                channelLogo.setVisibility(View.GONE);
                channelNameText.setVisibility(View.GONE);
                try {
                    if (campaign.getChannelImg() != null && !campaign.getChannelImg().equals("")) {
                        Picasso.with(context)
                                .load(campaign.getChannelImg())
                                .into(videoThumb);
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the interstitial if needed, then resumes a cooldown saved in wall-clock
     * milliseconds: saved 3000 ms ago gives diff 3000 and a 7000 ms timer ticking each second,
     * while diff of 0 or less, or 10000 or more, starts nothing.
     */
    void restoreCountdown() {

        if (!interstitialAd.isLoaded())
            interstitialAd.loadAd(new AdRequest.Builder().build());

        Long lastTime = Preferences.getLong("time_counter_subscribed", 0l);
        long currentTime = System.currentTimeMillis();

        long diff = currentTime - lastTime;
        if (diff > 0 && diff < (countdownSeconds * 1000)) {
            countDownTimer = new SubscribeCountdownTimer(this, (countdownSeconds * 1000) - diff, 1000);
            countDownTimer.start();

            // While the cooldown runs, the earn button and countdown are shown and the like button
            // and instructions are hidden.
            earnCoinButton.setVisibility(View.VISIBLE);
            countdownLayout.setVisibility(View.VISIBLE);
            likeButtonLayout.setVisibility(View.INVISIBLE);
            instructionLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any exception from dismissal is printed rather than thrown.
     */
    void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows loading only when the dialog exists, is not already showing and the checking dialog is
     * not visible, so the two never stack.
     */
    private void showLoading() {
        try {
            if (loadingDialog != null && !loadingDialog.isShowing()
                    && !(checkingDialog != null && checkingDialog.isShowing())) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wall-clock time of the last refresh that passed the throttle.
     */
    private long lastQueryMillis = 0;

    /**
     * Drops calls within 1000 ms of the last accepted one. Under the limit it clears the campaign
     * and fail count and fetches, or reloads the subscribed list if nothing was fetched yet; over
     * the limit it shows the limit message, giving non-VIP users an upgrade button and hiding the
     * reload button for isReady users.
     */
    void refreshCampaign() {
        if (System.currentTimeMillis() - lastQueryMillis < 1000) {
            Log.d("Minh", "query too fast");
            return;
        }
        // Updated only when a call is accepted: taps at 0, 600 and 1200 ms are accepted, dropped
        // and accepted.
        lastQueryMillis = System.currentTimeMillis();
        try {
            Log.d("Minh", "Sub Today: " + countToday.getCount() + " / " + FirebaseRemoteConfig.getInstance().getLong("my_channel_limit_sub", "configns:firebase"));
            long LIMIT = FirebaseRemoteConfig.getInstance().getLong("my_channel_limit_sub", "configns:firebase");
            if (MyChannelApplication.isReady) {
                LIMIT += 10;
            }
            if (countToday != null && countToday.getCount() <= LIMIT) {
                if (hasFetchedCampaign) {
                    campaign = null;
                    queryFailCount = 0;
                    fetchCampaign();
                } else {
                    loadCampaign();
                }
            } else {
                Log.d("Minh", "Reached Limit Sub Today: " + countToday.getCount());
                // Reach the Limitation
                campaign = null;
                noCampaignLayout.setVisibility(View.VISIBLE);
                pageLikeContentLayout.setVisibility(View.INVISIBLE);
                // Display Reached the daily subscribe limitation
                noPageText.setText(getString(R.string.subscribe_limitation));
                if (!MyChannelApplication.isReady) {
                    reloadButton.setText(getString(R.string.upgrade));
                    noChannelExtraText.setText(String.format(getString(R.string.subscribe_limitation_extra), countToday.getCount()));
                } else {
                    reloadButton.setVisibility(View.GONE);
                    noChannelExtraText.setText(String.format(getString(R.string.subscribe_limitation_extra_for_vip), countToday.getCount()));
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows loading and, after four failed tries, clears the campaign so updateChannelView shows
     * the no-campaign layout. Otherwise the query sorts ascending by lastTimeKey, so
     * limitToFirst(1) returns the child with the lowest value.
     */
    void fetchCampaign() {
        Log.d("Minh", "numerQueryFail: " + queryFailCount);
        showLoading();
        if (queryFailCount >= 4) {
            // Unable to find campaign
            campaign = null;
            updateChannelView();
            return;
        }

        lastQueryTime = MonotonicDateClock.getInstance().getCurrentDate().getTime();

        // Asks for a single campaign keyed on FirebasePaths.lastTimeKey. SubCampaignQueryListener
        // handles the result.
        FirebasePaths.getSubCampaignsRef()
                .orderByChild(FirebasePaths.lastTimeKey)
                .limitToFirst(1)
                .addListenerForSingleValueEvent(new SubCampaignQueryListener(this));

    }

    /**
     * Closes both dialogs before the view goes so neither outlives its window.
     */
    @Override
    public void onDestroyView() {
        dismissLoading();
        if (checkingDialog != null && checkingDialog.isShowing()) {
            checkingDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * Requested at view creation and after each close, so showAds can find a loaded ad next time.
     */
    private void loadRewardAd() {
        rewardedVideoAd.loadAd(getString(R.string.admob_reward_ad_unit_id),
                new AdRequest.Builder().build());
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    /**
     * The ad just shown is spent, so a new one is requested.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Grant coin to user
        grantCoinReward();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    /**
     * When no rewarded video loads, a ready interstitial is shown instead; another interstitial
     * load is requested in both branches.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * The toast appears only while attached, but the LogAdsReward entry is pushed either way, with
     * the Remote Config amount and a server-filled timestamp.
     */
    void grantCoinReward() {
        if (getContext() != null) {

            Toast.makeText(getContext(), String.format(getString(R.string.nhan_duoc_coin), FirebaseRemoteConfig.getInstance().getLong("my_channel_video_reward", "configns:firebase")), Toast.LENGTH_SHORT).show();
        }
        FirebasePaths.getLogAdsRewardRef().push().setValue(new LogAdsReward(FirebaseRemoteConfig.getInstance().getLong("my_channel_video_reward", "configns:firebase"), ServerValue.TIMESTAMP));
    }

    @Override
    public void onUnityAdsReady(String placementId) {
    }

    @Override
    public void onUnityAdsStart(String placementId) {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
    }


    /**
     * Hides the banner only if it is visible; INVISIBLE keeps its space in the layout.
     */
    public void hideAdView() {
        if (adView != null && adView.getVisibility() == View.VISIBLE)
            adView.setVisibility(View.INVISIBLE);
    }

    /**
     * Reward is timeR plus the coin rate, e.g. 30 + 20 = 50. With no video id it only opens the
     * channel. On API 23 and up without overlay permission it opens the overlay settings with
     * request 2084 and returns, so the user must tap again. Otherwise it records the start time,
     * opens the video and starts the countdown service, saving the same time, coin and type to
     * Preferences.
     */
    void onLikeClicked() {
        if (campaign == null) {
            return;
        }
        long reward = campaign.getTimeR() + FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_coin_rate", "configns:firebase");

        if (campaign.getVideoId() == null || campaign.getVideoId().equals("")) {
            awaitingVideoReturn = true;
            visitChannel(campaign.getChannelId());
            return;
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getContext().getPackageName()));
                intent.putExtra(IntentExtras.EXTRA_TIME, campaign.getTimeR());
                intent.putExtra(IntentExtras.EXTRA_COIN, reward);
                intent.putExtra(IntentExtras.EXTRA_TYPE, IntentExtras.TYPE_SUBSCRIBE);
                startActivityForResult(intent, 2084);
                return;
            }
        }

        try {
            awaitingVideoReturn = true;
            videoStartTime = MonotonicDateClock.getInstance().getCurrentDate().getTime();
            visitVideo(campaign.getVideoId());
            Intent service = new Intent(getActivity(), DemNguocThoiGianServices.class);
            service.putExtra(IntentExtras.EXTRA_TIME, campaign.getTimeR());
            service.putExtra(IntentExtras.EXTRA_COIN, reward);
            Preferences.put(IntentExtras.EXTRA_TIME, campaign.getTimeR());
            Preferences.put(IntentExtras.EXTRA_COIN, reward);
            Preferences.put(IntentExtras.EXTRA_TYPE, IntentExtras.TYPE_SUBSCRIBE);
            getActivity().startService(service);
        } catch (Exception e) {
            e.printStackTrace();
            awaitingVideoReturn = true;
            videoStartTime = MonotonicDateClock.getInstance().getCurrentDate().getTime();
            visitVideo(campaign.getVideoId());
        }
    }

    /**
     * Nothing here acts on the overlay request 2084; every result is passed to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Minh", "FollowFragment: onActivityResult");
        if (requestCode != 2084 && requestCode == 3000 && resultCode != Activity.RESULT_OK) {
            boolean vip = MyChannelApplication.isReady;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows Google Play services' error dialog for resultCode, using request code 1002.
     */
    void showPlayServicesError(int resultCode) {
        int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        apiAvailability.getErrorDialog(getActivity(), resultCode, REQUEST_GOOGLE_PLAY_SERVICES)
                .show();
    }

    // Runs the next campaign query after a short delay
    void scheduleRetry() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new FetchCampaignRunnable(this), retryDelayMs);
    }

    // Whether the given id is already in the subscribed list
    Boolean isChannelSubscribed(String id) {
        // Exact, case-sensitive String.equals match; an empty list returns FALSE.
        for (int i = 0; i < subscribedChannels.size(); i++) {
            if (subscribedChannels.get(i).equals(id)) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    // Records a finished subscription and grants its coins
    void onSubscribeCompleted(SubCampaign subCampaign) {
        // A null campaign, an empty key or the key "wrongkey" skips every write and leaves the
        // pending flag as it was.
        if (subCampaign != null && !subCampaign.getKey().equals("") && !subCampaign.getKey().equals("wrongkey")) {
            // Steps in order: update the campaign, log the sub with the user and myChannelId, add the
            // video id if present, add the channel id, and update today's count.
            FirebasePaths.getSubCampaignsRef().child(subCampaign.getKey()).runTransaction(new IncrementSubCampaignTransaction(this));
            // Same formula as onLikeClicked: a rate of 20 and timeR 30 give 50, which is logged,
            // sent to the host and shown in the toast.
            long reward = FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_coin_rate", "configns:firebase") + subCampaign.getTimeR();
            if (subCampaign != null && !subCampaign.getKey().equals("") && !subCampaign.getKey().equals("wrongkey")) {
                myChannelId = Preferences.getString(Preferences.CHANNEL_ID, "");
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // The photo URL is stored as an empty string when the user has none.
                FirebasePaths.getLogSubRef().child(subCampaign.getKey()).push()
                        .setValue(new LogSub(user.getUid(), user.getDisplayName(), user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "",
                                subCampaign.getKey(), myChannelId, reward, ServerValue.TIMESTAMP));
            }
            if (subCampaign.getVideoId() != null && !subCampaign.getVideoId().equals("")) {
                FirebasePaths.getSubscribedVideoListRef().push().setValue(subCampaign.getVideoId());
            }
            FirebasePaths.getSubscribedListRef().push().setValue(subCampaign.getChannelId());
            FirebasePaths.getSubscribedTodayRef().runTransaction(new CountTodayTransaction(this));
            // getString throws when detached, so the toast is wrapped; the listener is
            // null-checked for the same reason.
            try {
                if (listener != null) {
                    listener.onCountUpdated(reward);
                }
                Toast.makeText(getContext(), String.format(getString(R.string.nhan_duoc_coin), reward), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared after the Firebase writes are issued; those writes run asynchronously and
            // are not awaited.
            Preferences.putBoolean(Preferences.KEY_SUBSCRIBE_PENDING, false);
        }
    }

}
