package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.LogAdsReward;
import milevik.uchannel.model.LogLike;
import milevik.uchannel.service.DemNguocThoiGianServices;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;
import milevik.uchannel.util.Preferences;

/**
 * Fourth tab: shows one like campaign at a time, opens its video on
 * YouTube, checks the like on return (LikeCheckTask) and pays coins. Unity rewarded ads pay
 * extra.
 */
public final class LikeCampaignFragment extends Fragment implements View.OnClickListener,
        DialogInterface.OnClickListener, ValueEventListener, Runnable {
    Activity activity;
    LikeCampaign campaign;
    List<String> likedVideoIds;
    /**
     * Set just before leaving for YouTube. onResume consumes it once and checks the like.
     */
    boolean awaitingVideoReturn = false;
    private int queryFailCount = 0;
    private long videoStartTime = 0;
    private String unityGameId = "YOUR_UNITY_GAME_ID";
    private String unityPlacementId = "rewardedVideo";
    private View contentLayout;
    private View noCampaignLayout;
    private ImageView videoThumb;
    private TextView titleText;
    private TextView coinText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_like, container, false);
        activity = getActivity();
        likedVideoIds = new ArrayList<>();
        contentLayout = rootView.findViewById(R.id.like_content_layout);
        noCampaignLayout = rootView.findViewById(R.id.no_campaign_layout);
        videoThumb = rootView.findViewById(R.id.video_thumb);
        titleText = rootView.findViewById(R.id.txt_video_title);
        coinText = rootView.findViewById(R.id.txt_coin_reward);
        rootView.findViewById(R.id.btnLike).setOnClickListener(this);
        rootView.findViewById(R.id.btnSeeOther).setOnClickListener(this);
        rootView.findViewById(R.id.btn_reload).setOnClickListener(this);
        rootView.findViewById(R.id.btn_earn_coin).setOnClickListener(this);
        UnityAds.initialize(activity, unityGameId, new UnityAdsCallbackListener(this), false);
        // The liked list comes first: it filters the campaigns and may start the unlike check.
        FirebasePaths.getLikedListRef().addListenerForSingleValueEvent(new LikedListListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.stopService(new Intent(activity, DemNguocThoiGianServices.class));
        if (awaitingVideoReturn && campaign != null) {
            awaitingVideoReturn = false;
            long away = MonotonicDateClock.getInstance().getCurrentDate().getTime() - videoStartTime;
            if (away < campaign.getTimeR() * 1000L) {
                new AlertDialog.Builder(activity).setTitle(getString(R.string.khong_du_thoi_gian_xem))
                        .setMessage(String.format(getString(R.string.not_enough_watching_time_message_for_like), campaign.getTimeR()))
                        .setPositiveButton(getString(R.string.xem_lai), this)
                        .setNegativeButton(getString(R.string.video_khong_tim_thay), this)
                        .create().show();
            } else {
                new LikeCheckTask(this, MyChannelApplication.credential).execute();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLike:
                onLikeClicked();
                break;
            case R.id.btnSeeOther:
            case R.id.btn_reload:
                refreshList();
                break;
            case R.id.btn_earn_coin:
                // Not ready: initialize again and show nothing this time.
                if (UnityAds.isReady(unityPlacementId)) {
                    UnityAds.show(activity, unityPlacementId);
                } else {
                    UnityAds.initialize(activity, unityGameId, new UnityAdsCallbackListener(this), false);
                }
                break;
        }
    }

    /**
     * Buttons of the "not enough watch time" dialog: watch again, or the video cannot be found.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onLikeClicked();
        } else {
            new DeleteChannelNotFoundTask(this, MyChannelApplication.credential).execute();
        }
    }

    private long reward() {
        return campaign.getTimeR() + FirebaseRemoteConfig.getInstance().getLong("my_channel_like_coin_rate", "configns:firebase");
    }

    /**
     * Opens the video and the countdown overlay. On Android 6.0 and up the overlay needs the
     * permission first; the user taps again after granting it.
     */
    void onLikeClicked() {
        if (campaign == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), 2084);
            return;
        }
        Preferences.put(IntentExtras.EXTRA_TIME, campaign.getTimeR());
        Preferences.put(IntentExtras.EXTRA_COIN, reward());
        Preferences.put(IntentExtras.EXTRA_TYPE, IntentExtras.TYPE_LIKE);
        awaitingVideoReturn = true;
        videoStartTime = MonotonicDateClock.getInstance().getCurrentDate().getTime();
        visitVideo(campaign.getVideoId());
        activity.startService(new Intent(activity, DemNguocThoiGianServices.class));
    }

    /**
     * Opens the video (YouTube app first) so the user can like it, or like it again.
     */
    void visitVideo(String videoId) {
        Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + videoId);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.google.android.youtube"));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    // A new campaign from the start of the queue
    void refreshList() {
        queryFailCount = 0;
        reloadData();
    }

    /**
     * Reads the first like campaign by lasTime. After 4 skipped entries it shows "no campaign".
     */
    void reloadData() {
        campaign = null;
        if (queryFailCount >= 4) {
            showCampaign();
            return;
        }
        FirebasePaths.getLikeCampaignsRef().orderByChild(FirebasePaths.lastTimeKey).limitToFirst(1)
                .addListenerForSingleValueEvent(this);
    }

    // After an API error
    void resetState() {
        awaitingVideoReturn = false;
        refreshList();
    }

    // The delayed retry after a skipped entry
    @Override
    public void run() {
        reloadData();
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot item : dataSnapshot.getChildren()) {
            LikeCampaign likeCampaign = item.getValue(LikeCampaign.class);
            if (likeCampaign == null || likeCampaign.getVideoId() == null || likeCampaign.getVideoId().equals("")) {
                item.getRef().removeValue();
            } else {
                likeCampaign.setKey(item.getKey());
                // Moves the campaign to the end of the queue; a closed one is locked there.
                item.getRef().runTransaction(new LikeCampaignTransaction(false));
                // The first campaign by lasTime being closed means all of them are.
                if (!likeCampaign.isIp() || !likedVideoIds.contains(likeCampaign.getVideoId())) {
                    campaign = likeCampaign.isIp() ? likeCampaign : null;
                    break;
                }
            }
            // A broken or already liked entry: the next one after a short delay.
            queryFailCount++;
            new Handler().postDelayed(this, 400L);
            return;
        }
        showCampaign();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        showCampaign();
    }

    private void showCampaign() {
        if (campaign == null) {
            noCampaignLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.INVISIBLE);
            return;
        }
        noCampaignLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        titleText.setText(campaign.getVideoTitle());
        coinText.setText(String.valueOf(reward()));
        Picasso.with(activity).load("https://img.youtube.com/vi/" + campaign.getVideoId() + "/0.jpg").into(videoThumb);
    }

    /**
     * Records a verified like: the campaign's count, the log the owner sees, the user's liked
     * list and today's count.
     */
    void recordLike() {
        String key = campaign.getKey();
        long reward = reward();
        FirebasePaths.getLikeCampaignsRef().child(key).runTransaction(new LikeCampaignTransaction(true));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        FirebasePaths.getLogLikeRef().child(key).push().setValue(new LogLike(user.getUid(), user.getDisplayName(),
                user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "", key,
                Preferences.getString(Preferences.CHANNEL_ID, ""), reward, ServerValue.TIMESTAMP));
        FirebasePaths.getLikedListRef().push().setValue(campaign.getVideoId());
        FirebasePaths.getLikedTodayRef().runTransaction(new LikedTodayTransaction());
        likedVideoIds.add(campaign.getVideoId());
        Toast.makeText(activity, String.format(getString(R.string.nhan_duoc_coin), reward), Toast.LENGTH_SHORT).show();
    }

    // A finished Unity rewarded ad
    void onRewardGranted() {
        long reward = FirebaseRemoteConfig.getInstance().getLong("my_channel_video_reward", "configns:firebase");
        FirebasePaths.getLogAdsRewardRef().push().setValue(new LogAdsReward(reward, ServerValue.TIMESTAMP));
        Toast.makeText(activity, String.format(getString(R.string.nhan_duoc_coin), reward), Toast.LENGTH_SHORT).show();
    }

    void showPlayServicesError(int resultCode) {
        GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode, 1002).show();
    }
}
