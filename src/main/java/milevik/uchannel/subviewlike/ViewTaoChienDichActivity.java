/*
 * Lets a user order views of one video for coins. It plays the video, offers a number-picker
 * dialog for the view count and the seconds each viewer must watch, shows the coin price, and on
 * ordering reads the balance and hands a new campaign on. onCreate wires the layout, a live coin
 * listener, the progress dialog and the player. The picker listeners and onResume recompute prices
 * from the same viewCount and timeRequired fields, and createCampaign passes the campaign to
 * CoinCheckListener. The busy flag blocks a second order, and no order is placed unless isPlayable
 * is true.
 */
package milevik.uchannel.subviewlike;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ServerValue;

import milevik.uchannel.MuaHangActivity;
import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.model.ViewCampaign;
import milevik.uchannel.util.CustomTextView;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

/**
 * Screen for ordering views of one video. The video plays in the embedded player; the user picks
 * a view count and a duration, sees the coin cost (views x seconds), and orders.
 */
public class ViewTaoChienDichActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * One dialog serves both pickers; showPicker refills its title, range and labels each time.
     */
    Dialog pickerDialog;
    /**
     * Shown from start-up until playback begins or 5 s pass, and again while an order is being
     * placed.
     */
    ProgressDialog progressDialog;
    Button totalCostButton;
    Button vipAccountButton;
    Button numberViewButton;
    Button timeRequiredButton;
    /**
     * Written by ViewCoinCountListener on every change of the user's coin balance.
     */
    CustomTextView coinText;
    YouTubePlayer youTubePlayer;
    ViewPlayerStateListener playerStateListener;
    PlaybackStateListener playbackListener;
    /**
     * Comes from the RecentVideo extra or the plain VIDEO_ID extra and may stay null, which
     * createCampaign rejects.
     */
    String videoId;
    /**
     * Kept when there is no RecentVideo or it has no title.
     */
    String videoTitle = "View for video";
    boolean isPlayable;
    /**
     * Set through setBusy, the only writer; while true, createCampaign ignores further order taps.
     */
    private boolean busy;
    /**
     * Picker positions are 1-based: viewIndex 1 shows "10" and timeIndex 2 shows "60", the defaults.
     */
    int viewCount = 10, viewIndex = 1;
    /**
     * Seconds each viewer must watch; the price counts one coin per second per view.
     */
    int timeRequired = 60, timeIndex = 2;
    /**
     * Display values only: createCampaign builds the campaign from viewCount and timeRequired, not
     * from these.
     */
    long totalCost, vipCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_view_campaign);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(new ActivityCloseListener(this));
        coinText = findViewById(R.id.coin);
        TextView titleView = findViewById(R.id.txt_video_title);

        // A RecentVideo with a non-empty id wins; otherwise the VIDEO_ID string extra is used and
        // the title keeps its default.
        RecentVideo video = (RecentVideo) getIntent().getSerializableExtra(IntentExtras.RECENT_VIDEO);
        if (video != null && video.getVideoId() != null && !video.getVideoId().equals("")) {
            videoId = video.getVideoId();
            if (video.getTitle() != null) {
                videoTitle = video.getTitle();
            }
        } else {
            videoId = getIntent().getStringExtra(IntentExtras.VIDEO_ID);
        }
        titleView.setText(videoTitle);

        totalCostButton = findViewById(R.id.btn_total_cost);
        vipAccountButton = findViewById(R.id.btn_vip_account);
        numberViewButton = findViewById(R.id.btn_number_view);
        timeRequiredButton = findViewById(R.id.btn_time_required);
        // All four buttons share this activity's onClick, which dispatches on the view id.
        numberViewButton.setOnClickListener(this);
        timeRequiredButton.setOnClickListener(this);
        vipAccountButton.setOnClickListener(this);
        findViewById(R.id.btn_order_done).setOnClickListener(this);

        // Created once so that showPicker and both picker listeners work on the same instance.
        pickerDialog = new Dialog(this);
        pickerDialog.setContentView(R.layout.dialog_picker_layout);
        progressDialog = new ProgressDialog(this);
        FirebasePaths.getUserDataSubCoinRef().addValueEventListener(new ViewCoinCountListener(this));

        // The progress shows until the video plays, or for 5 s at most.
        progressDialog.show();
        new Handler().postDelayed(new HideProgressRunnable(this), 5000L);
        // Created before initialize, because ViewPlayerInitListener attaches them to the player as
        // soon as it is ready.
        playerStateListener = new ViewPlayerStateListener(this);
        playbackListener = new PlaybackStateListener(this);
        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        // The fragment is added to the yt_layout container first; the outcome of initialize
        // arrives later through ViewPlayerInitListener.
        getSupportFragmentManager().beginTransaction().add(R.id.yt_layout, playerFragment).commit();
        playerFragment.initialize(IntentExtras.YOUTUBE_API_KEY, new ViewPlayerInitListener(this));
    }

    /**
     * Recomputes the prices and labels from the current fields, so returning from the purchase
     * screen reflects a changed isReady flag. With the defaults, 10 views x 60 s cost 600 coins,
     * or 540 for VIP with "-60" shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // VIP pays nine tenths; the saved tenth shows on the VIP button.
        if (MyChannelApplication.isReady) {
            vipCost = viewCount * timeRequired / 10;
            totalCost = viewCount * timeRequired * 9 / 10;
            vipAccountButton.setText("-" + vipCost);
        } else {
            // The int product is widened to long on assignment; the largest choice, 1000 x 570 =
            // 570000, fits an int.
            totalCost = viewCount * timeRequired;
            vipAccountButton.setText(getString(R.string.upgrade));
        }
        numberViewButton.setText(String.valueOf(viewCount));
        timeRequiredButton.setText(String.valueOf(timeRequired));
        totalCostButton.setText(String.valueOf(totalCost));
    }

    /**
     * Kinds 1 and 2 are the pickType values ViewPickerConfirmListener tests; the VIP button opens
     * MuaHangActivity with VIP_PURCHASE set to true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_number_view:
                showPicker(1);
                break;
            case R.id.btn_time_required:
                showPicker(2);
                break;
            case R.id.btn_vip_account:
                Intent intent = new Intent(this, MuaHangActivity.class);
                intent.putExtra(IntentExtras.VIP_PURCHASE, true);
                startActivity(intent);
                break;
            case R.id.btn_order_done:
                createCampaign(this);
                break;
        }
    }

    private void showPicker(int kind) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(pickerDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window attributes are copied, widened to full width with content height, and applied
        // after show together with a transparent background.
        pickerDialog.show();
        pickerDialog.getWindow().setAttributes(layoutParams);
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleView = pickerDialog.findViewById(R.id.txtPickerTitle);
        TextView detailView = pickerDialog.findViewById(R.id.txtPickerDetail);
        NumberPicker numberPicker = pickerDialog.findViewById(R.id.number_picker);
        // Labels follow ViewPickerConfirmListener: views 10, 50, 100 ... 900, 1000; seconds 45, 60, 90 ... 570.
        numberPicker.setDisplayedValues(null);
        // The labels were cleared just before the range changes, so a new range is never applied
        // against the previous picker's label array, which holds 20 entries for views and 19 for
        // time.
        numberPicker.setMinValue(1);
        if (kind == 1) {
            titleView.setText(getString(R.string.so_luot_xem));
            detailView.setText(getString(R.string.so_luot_xem_chi_tiet));
            numberPicker.setMaxValue(20);
            // Restores the last confirmed position; the default 1 shows "10".
            numberPicker.setValue(viewIndex);
            numberPicker.setDisplayedValues(new String[]{"10", "50", "100", "150", "200", "250", "300", "350", "400", "450", "500", "550", "600", "650", "700", "750", "800", "850", "900", "1000"});
        } else {
            titleView.setText(getString(R.string.thoi_gian_yeu_cau));
            detailView.setText(getString(R.string.thoi_gian_yeu_cau));
            numberPicker.setMaxValue(19);
            numberPicker.setValue(timeIndex);
            numberPicker.setDisplayedValues(new String[]{"45", "60", "90", "120", "150", "180", "210", "240", "270", "300", "330", "360", "390", "420", "450", "480", "510", "540", "570"});
        }
        pickerDialog.findViewById(R.id.btnCancel).setOnClickListener(new ViewPickerCancelListener(this));
        // Fresh listeners replace the old ones on each show; the confirm listener keeps the picker
        // and reads its value at tap time.
        pickerDialog.findViewById(R.id.btnSelect).setOnClickListener(new ViewPickerConfirmListener(this, kind, numberPicker));
    }

    static void hideProgress(ViewTaoChienDichActivity activity) {
        activity.progressDialog.dismiss();
    }

    static void setBusy(ViewTaoChienDichActivity activity, boolean busy) {
        activity.busy = busy;
    }

    static void setPlaying(ViewTaoChienDichActivity activity, boolean playing) {
        hideProgress(activity);
    }

    // Checks the user and the video, then creates the view campaign once the coin balance is read
    static void createCampaign(ViewTaoChienDichActivity activity) {
        // A tap while an order is pending returns here, so only one balance read is started at a
        // time.
        if (activity.busy) {
            return;
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.user_logged_out_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // A video the player could not load cannot be watched by others.
        if (activity.videoId == null || activity.videoId.equals("") || !activity.isPlayable) {
            Toast.makeText(activity.getApplicationContext(), R.string.video_khong_tim_thay, Toast.LENGTH_SHORT).show();
            return;
        }
        // busy is set and the progress shown before the asynchronous read; nothing in this method
        // clears them again.
        setBusy(activity, true);
        activity.progressDialog.show();
        // Each view costs its duration in coins.
        ViewCampaign campaign = new ViewCampaign(user.getUid(), activity.videoId, activity.videoTitle, activity.viewCount,
                activity.timeRequired, activity.timeRequired, ServerValue.TIMESTAMP, ServerValue.TIMESTAMP, Integer.valueOf(-1));
        // One read of the balance goes to CoinCheckListener with the view-campaign and campaign
        // paths and the built campaign. The ServerValue.TIMESTAMP entries are filled in by the
        // Firebase server when written.
        FirebasePaths.getUserDataSubCoinRef().addListenerForSingleValueEvent(
                new CoinCheckListener(activity, FirebasePaths.getViewCampaignsRef(), campaign, FirebasePaths.getCampaignsRef()));
    }
}
