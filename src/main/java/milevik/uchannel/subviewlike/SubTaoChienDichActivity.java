/*
 * Lets the user configure a sub campaign for a channel and submit it. onCreate takes the video and
 * channel details from the intent and wires the buttons. It shows a starting cost, starts a
 * continuous coin listener, and then either shows the channel or thumbnail at once or loads the
 * channel with ChannelInfoTask. onResume recomputes the cost from the remote-config sub base cost,
 * the duration and the count, and applies a 10% discount when MyChannelApplication.isReady is
 * true. createCampaign validates the channel and the user, rejects channels already listed, and
 * passes a built SubCampaign to CoinBalanceListener after a single read of the coin data.
 */
package milevik.uchannel.subviewlike;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import milevik.uchannel.MuaHangActivity;
import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.model.SubCampaign;
import milevik.uchannel.util.CircleTransform;
import milevik.uchannel.util.CustomTextView;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

public class SubTaoChienDichActivity extends AppCompatActivity implements View.OnClickListener {
    Dialog pickerDialog;
    ProgressDialog progressDialog;
    Button totalCostButton;
    Button vipAccountButton;
    Button numberSubButton;
    Button numberViewButton;
    Button numberLikeButton;
    Button timeRequiredButton;
    private Button orderDoneButton;
    private ImageView backButton;
    private RecentVideo video;
    /**
     * Channel ids that already have a campaign, taken from the intent; it may be null, and
     * createCampaign checks for that.
     */
    ArrayList<String>existingChannelIds;
    /**
     * The channel fields start as "" so the checks in createCampaign also work when no video extra
     * is given. videoTitle is never set in this class.
     */
    String videoId, channelId ="",channelName="",channelImg="",videoTitle="";
    /**
     * The default 10 has to match subIndex 1, because picker value 1 displays "10".
     */
    int subCount = 10;
    /**
     * totalCost is the displayed price and onResume overwrites it; discountedCost is set only on
     * the isReady branch.
     */
    long totalCost = 0,discountedCost;
    int durationSeconds = 60;
    CustomTextView coinView;
    TextView channelNameView, channelIdView;
    ImageView channelLogoView;
    ImageView thumbView;
    /**
     * These are picker positions from 1 to 19. Position 2 in this duration list is "60", which
     * matches the default durationSeconds.
     */
    int subIndex = 1, timeIndex = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_sub_campaign);
        Toolbar toolbar = findViewById(R.id.toolbar);
        coinView = findViewById(R.id.coin);
        backButton = findViewById(R.id.toolbar_back);
        channelNameView = findViewById(R.id.txtChannelName);
        channelIdView = findViewById(R.id.txt_channel_id);
        channelLogoView = findViewById(R.id.channel_logo);
        thumbView = findViewById(R.id.video_thumb);
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new CloseClickListener(this));

        Intent intent = getIntent();
        video = (RecentVideo)intent.getSerializableExtra(IntentExtras.RECENT_VIDEO);
        // Only a RecentVideo with a non-empty video id supplies the channel fields; otherwise they
        // stay "" and only VIDEO_ID is read.
        if(video!=null && video.getVideoId()!=null&&!video.getVideoId().equals("")){
            videoId = video.getVideoId();
            channelId = video.getChannelId();
            channelImg = video.getChannelImg();
            channelName = video.getChannelName();
        }else
            videoId = intent.getStringExtra(IntentExtras.VIDEO_ID);
        existingChannelIds= intent.getStringArrayListExtra(IntentExtras.EXISTING_IDS);

        totalCostButton = findViewById(R.id.btn_total_cost);
        vipAccountButton = findViewById(R.id.btn_vip_account);
        numberSubButton = findViewById(R.id.btn_number_sub);
        numberViewButton  =findViewById(R.id.btn_number_view);
        numberLikeButton = findViewById(R.id.btn_number_like);
        timeRequiredButton = findViewById(R.id.btn_time_required);
        orderDoneButton = findViewById(R.id.btn_order_done);
        numberSubButton.setOnClickListener(this);
        vipAccountButton.setOnClickListener(this);
        timeRequiredButton.setOnClickListener(this);
        orderDoneButton.setOnClickListener(this);

        pickerDialog = new Dialog(this);
        pickerDialog.setContentView(R.layout.dialog_picker_layout);
        progressDialog = new ProgressDialog(this);
        // The price is (sub base cost + durationSeconds) * subCount. For example, a base of 5
        // gives (5+60)*10 = 650.
        totalCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_campaign_coin_cost", "configns:firebase")+durationSeconds)*subCount;
        numberViewButton.setText(String.valueOf(subCount));
        // Both the view and like buttons show the sub count; neither is registered for clicks.
        numberLikeButton.setText(String.valueOf(subCount));
        timeRequiredButton.setText(String.valueOf(durationSeconds));
        totalCostButton.setText(String.valueOf(totalCost));
        // This listener stays attached and fires on every change to the user's coin data.
        FirebasePaths.getUserDataSubCoinRef().addValueEventListener(new CoinCountListener(this));
        // When this flag is on, the video id takes the channel's place. For example, a video id X
        // gives channelId X and a thumbnail URL for X, and the name and id views are hidden. As a
        // result the check below takes the thumbnail branch.
        if(FirebaseRemoteConfig.getInstance().getBoolean("my_channel_youtube_api_removed", "configns:firebase")){
            channelId = videoId;
            channelImg = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
            channelNameView.setVisibility(View.GONE);
            channelIdView.setVisibility(View.GONE);
        }
        // An empty channelId means no channel details came with the intent, so ChannelInfoTask has
        // to fetch them.
        if (channelId !=null && !channelId.equals("")){
            channelNameView.setText(channelName);
            channelIdView.setText(channelId);
            // A channelId equal to videoId also shows the square video thumbnail, even when the
            // flag is off.
            if(FirebaseRemoteConfig.getInstance().getBoolean("my_channel_youtube_api_removed", "configns:firebase") || channelId.equals(videoId)){
                channelLogoView.setVisibility(View.GONE);
                thumbView.setVisibility(View.VISIBLE);
                Picasso.with(getApplicationContext()).load(channelImg).into(thumbView);
            }else {
                // A real channel image is cropped into a circle for the logo view.
                Picasso.with(getApplicationContext()).load(channelImg).transform(new CircleTransform()).into(channelLogoView);
            }
        }else {
            new ChannelInfoTask(this,this,MyChannelApplication.credential).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(MyChannelApplication.isReady){
            // This is the same arithmetic as the like screen. A base of 5, a duration of 60 and a
            // count of 10 give discountedCost 65 and totalCost 585 for VIP, or 650 otherwise. The
            // multiplication by 9 happens before the integer division by 10.
            discountedCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_campaign_coin_cost", "configns:firebase")+durationSeconds)*subCount/10;
            totalCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_campaign_coin_cost", "configns:firebase")+durationSeconds)*subCount*9/10;
            vipAccountButton.setText("-"+String.valueOf(discountedCost));
        }else {
            totalCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_campaign_coin_cost", "configns:firebase")+durationSeconds)*subCount;
            vipAccountButton.setText(getString(R.string.upgrade));
            vipAccountButton.setClickable(true);
        }
        timeRequiredButton.setText(String.valueOf(durationSeconds));
        numberSubButton.setText(String.valueOf(subCount));
        numberViewButton.setText(String.valueOf(subCount));
        numberLikeButton.setText(String.valueOf(subCount));
        // The buttons are refreshed on every resume, so values changed while the activity was
        // paused appear on return.
        totalCostButton.setText(String.valueOf(totalCost));
    }

    @Override
    public void onClick(View view) {
        // Only numberSubButton, vipAccountButton, timeRequiredButton and orderDoneButton are
        // registered, so only those four reach this switch.
        switch (view.getId()){
            case R.id.btn_number_sub:
                showPicker(1);
                break;
            case R.id.btn_time_required:
                showPicker(2);
                break;
            case R.id.btn_vip_account:
                Intent intent = new Intent(this,MuaHangActivity.class);
                intent.putExtra(IntentExtras.VIP_PURCHASE,true);
                startActivity(intent);
                break;
            // The warning dialog sends Accept to ConfirmClickListener and Cancel to
            // DismissClickListener; nothing is created before that choice.
            case R.id.btn_order_done:
                new AlertDialog.Builder(this).setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.tao_chien_dich_canh_bao))
                        .setPositiveButton(getString(R.string.accept),new ConfirmClickListener(this))
                        .setNegativeButton(getString(R.string.huy_bo),new DismissClickListener(this))
                        .create().show();
                break;
        }
    }
    /**
     * One pickerDialog is shared by both kinds. Each call resets the range, the value and the
     * labels, and binds new listeners to Cancel and Select. Kind 1 edits the sub count; any other
     * kind edits the duration.
     */
    private void showPicker(int kind) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(pickerDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        pickerDialog.show();
        // The window attributes are set after show(): full width, height that wraps the content,
        // and a transparent window background.
        pickerDialog.getWindow().setAttributes(layoutParams);
        pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleView = pickerDialog.findViewById(R.id.txtPickerTitle);
        TextView detailView = pickerDialog.findViewById(R.id.txtPickerDetail);
        NumberPicker numberPicker = pickerDialog.findViewById(R.id.number_picker);
        Button btnClose = pickerDialog.findViewById(R.id.btnCancel);
        Button btnSet = pickerDialog.findViewById(R.id.btnSelect);
        if(kind==1){
            titleView.setText(getString(R.string.so_luong_sub));
            detailView.setText(getString(R.string.so_luong_sub_chi_tiet));
            int min =1;
            int max =19;
            numberPicker.setMinValue(min);
            numberPicker.setMaxValue(max);
            numberPicker.setValue(subIndex);
            // The array has 19 labels, one for each picker value from 1 to 19; value v shows entry
            // v-1.
            numberPicker.setDisplayedValues(new String[]{"10","20","30","40","50","60","70","80","90","100","200","300","400","500","600","700","800","900","1000"});
        }else {
            titleView.setText(getString(R.string.thoi_gian_yeu_cau));
            detailView.setText(getString(R.string.thoi_gian_yeu_cau));
            int min =1;
            int max =19;
            numberPicker.setMinValue(min);
            numberPicker.setMaxValue(max);
            numberPicker.setValue(timeIndex);
            // Unlike the like screen, this list starts at "45", and each entry after "60" goes up
            // by 30.
            numberPicker.setDisplayedValues(new String[]{"45","60","90","120","150","180","210","240","270","300","330","360","390","420","450","480","510","540","570"});
        }
        btnClose.setOnClickListener(new DialogDismissListener(this));
        // PickerConfirmListener gets the kind and the picker, so it can read the chosen position
        // when Select is pressed.
        btnSet.setOnClickListener(new PickerConfirmListener(this, kind, numberPicker));

    }
    /**
     * This is safe to call when no dialog is showing; it only dismisses a visible one.
     */
    final void hideProgress(){
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    // Checks the channel and the user, then creates the sub campaign once the user's coin data is read
    static void createCampaign(SubTaoChienDichActivity activity, int count) {
        // Any exception from show() is printed and ignored, so the checks below still run.
        try {
            if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user there is no uid for the campaign, so the method stops here and
        // hides the progress dialog.
        if (user == null) {
            Toast.makeText(activity.getApplicationContext(), R.string.user_logged_out_error, Toast.LENGTH_SHORT).show();
            activity.hideProgress();
            return;
        }
        // Both the channel id and the video id have to be non-empty; otherwise the "channel not
        // found" toast at the end is shown.
        if (activity.channelId != null && !activity.channelId.equals("") && !activity.videoId.equals("")) {
            if (activity.existingChannelIds != null) {
                // Duplicates are matched by channel id, not video id, so any video of a channel
                // already in the list is refused. OK then goes to FinishDialogListener.
                for (int i = 0; i < activity.existingChannelIds.size(); i++) {
                    if (activity.channelId.equals(activity.existingChannelIds.get(i))) {
                        activity.hideProgress();
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.create_campaign_failed))
                                .setMessage(activity.getString(R.string.create_campaign_dupplicated))
                                .setPositiveButton("OK", new FinishDialogListener(activity)).create().show();
                        return;
                    }
                }
            }
            DatabaseReference campaignsRef = FirebasePaths.getSubCampaignsRef();
            DatabaseReference userCampaignRef = FirebasePaths.getCampaignsRef();
            // This is the raw per-unit sub cost from remote config, without the duration or the
            // VIP discount that totalCost includes.
            long coinCost = FirebaseRemoteConfig.getInstance().getLong("my_channel_sub_campaign_coin_cost", "configns:firebase");
            // When the API-removed flag is on, channelId holds the video id and channelImg holds
            // the video thumbnail URL. The two timestamps are server placeholders that are filled
            // in when the campaign is written.
            SubCampaign campaign = new SubCampaign(user.getUid(), activity.channelId, activity.channelName, activity.channelImg,
                    activity.videoId, activity.videoTitle, count, coinCost, activity.durationSeconds,
                    ServerValue.TIMESTAMP, ServerValue.TIMESTAMP, Integer.valueOf(-1));
            // This path returns without hiding the progress dialog. The campaign is passed to
            // CoinBalanceListener with the refs.
            FirebasePaths.getUserDataSubCoinRef().addListenerForSingleValueEvent(new CoinBalanceListener(activity, count, campaignsRef, campaign, userCampaignRef));
            return;
        }
        Toast.makeText(activity.getApplicationContext(), R.string.kenh_khong_tim_thay, Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }
}
