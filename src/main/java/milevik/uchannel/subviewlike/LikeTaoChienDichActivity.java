/*
 * Lets the user configure a like campaign for one video and submit it. onCreate takes the video
 * from the intent extras, wires the buttons and shows a starting cost. It starts listening to the
 * user's coin data, then either shows the title and thumbnail at once or loads them with
 * LoadVideoTask. onResume recomputes the cost from the remote-config base cost, the duration and
 * the like count, and applies a 10% discount when MyChannelApplication.isReady is true. The order
 * button asks for confirmation, and the static createCampaign validates the input and passes a
 * built LikeCampaign to LikeCoinCheckListener, which runs after a single read of the coin data.
 */
package milevik.uchannel.subviewlike;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import milevik.uchannel.model.LikeCampaign;
import milevik.uchannel.model.RecentVideo;
import milevik.uchannel.util.CustomTextView;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;

public class LikeTaoChienDichActivity extends AppCompatActivity implements View.OnClickListener{
    Dialog pickerDialog;
    ProgressDialog progressDialog;
    Button totalCostButton;
    Button vipAccountButton;
    Button numberLikeButton;
    Button numberViewButton;
    Button timeRequiredButton;
    private Button orderDoneButton;
    private ImageView backButton;
    private RecentVideo video;
    /**
     * Video ids that already have a campaign, taken from the intent; it may be null when that
     * extra is absent, and createCampaign allows for that.
     */
    ArrayList<String> existingVideoIds;
    String videoId;
    /**
     * The default 10 has to match likeIndex 1, because picker value 1 displays "10".
     */
    int likeCount = 10;
    /**
     * totalCost is the price shown on screen; onResume overwrites it after onCreate.
     * discountedCost is only assigned on the isReady branch of onResume.
     */
    long totalCost = 0,discountedCost;
    /**
     * The default 60 has to match timeIndex 2, because picker value 2 displays "60" in the
     * duration list.
     */
    int durationSeconds = 60;
    CustomTextView coinView;
    TextView titleView;
    String videoTitle = "Like for video";
    /**
     * These are NumberPicker positions from 1 to 19, not counts; position v shows entry v-1 of the
     * matching display array in showPicker.
     */
    int likeIndex = 1, timeIndex = 2;
    ImageView thumbView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_like_campaign);
        Toolbar toolbar = findViewById(R.id.toolbar);
        coinView = findViewById(R.id.coin);
        backButton = findViewById(R.id.toolbar_back);
        titleView = findViewById(R.id.txt_video_title);
        thumbView = findViewById(R.id.video_thumb);
        setSupportActionBar(toolbar);
        backButton.setOnClickListener(new LikeCreateCloseClickListener(this));

        Intent intent = getIntent();
        // A RecentVideo extra with a non-empty id takes priority and also supplies the title.
        // Otherwise only the VIDEO_ID string extra is used, and videoTitle keeps its default text.
        video = (RecentVideo)intent.getSerializableExtra(IntentExtras.RECENT_VIDEO);
        if(video!=null && video.getVideoId()!=null&&!video.getVideoId().equals("")){
            videoId = video.getVideoId();
            videoTitle = video.getTitle();
        }else
            videoId = intent.getStringExtra(IntentExtras.VIDEO_ID);
        existingVideoIds= intent.getStringArrayListExtra(IntentExtras.EXISTING_IDS);

        totalCostButton = findViewById(R.id.btn_total_cost);
        vipAccountButton = findViewById(R.id.btn_vip_account);
        numberLikeButton = findViewById(R.id.btn_number_like);
        numberViewButton  =findViewById(R.id.btn_number_view);
        timeRequiredButton = findViewById(R.id.btn_time_required);
        orderDoneButton = findViewById(R.id.btn_order_done);
        numberLikeButton.setOnClickListener(this);
        vipAccountButton.setOnClickListener(this);
        timeRequiredButton.setOnClickListener(this);
        orderDoneButton.setOnClickListener(this);

        pickerDialog = new Dialog(this);
        pickerDialog.setContentView(R.layout.dialog_picker_layout);
        progressDialog = new ProgressDialog(this);
        // The price is (base cost + durationSeconds) * likeCount. For example, a base of 5 gives
        // (5+60)*10 = 650. The result is long because getLong returns long.
        totalCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")+durationSeconds)*likeCount;
        numberViewButton.setText(String.valueOf(likeCount));
        timeRequiredButton.setText(String.valueOf(durationSeconds));
        totalCostButton.setText(String.valueOf(totalCost));
        // addValueEventListener fires with the current coin value and then again on every change,
        // unlike the single reads in createCampaign.
        FirebasePaths.getUserDataSubCoinRef().addValueEventListener(new LikeCoinCountListener(this));
        // The video info is shown without a network call when the save-quota flag is on or the
        // RecentVideo extra has a title. If the flag is on but there was no RecentVideo, the title
        // shown is the default "Like for video".
        if (FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_quota_enable", "configns:firebase") || (video!=null && video.getTitle()!=null && !video.getTitle().equals(""))){
            Log.d("Linh","Da luu thong tin video");
            // The thumbnail URL is built from the video id alone, so it does not need the title.
            String videoThumbUrl = "https://img.youtube.com/vi/"+videoId+"/0.jpg";
            Picasso.with(getApplicationContext()).load(videoThumbUrl).into(thumbView);
            titleView.setText(videoTitle);
            Log.d("Linh","Save Quota enable when get video info");
        }else {
            // This path is taken only when neither condition above holds; LoadVideoTask gets this
            // activity twice plus the shared credential.
            fetchVideoInfo();
            return;
        }
    }

    /**
     * fetchVideoInfo is called from onCreate and again from onActivityResult when request 1001
     * returns RESULT_OK.
     */
    private void fetchVideoInfo() {
        new LoadVideoTask(this,this,MyChannelApplication.credential).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With a base of 5, a duration of 60 and a count of 10, the VIP branch gives
        // discountedCost 650/10 = 65 and totalCost 650*9/10 = 585. Because the multiplication by 9
        // comes before the division by 10, the only truncation is in the final integer division.
        // Without VIP the total stays 650.
        if(MyChannelApplication.isReady){
            discountedCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")+durationSeconds)*likeCount/10;
            totalCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")+durationSeconds)*likeCount*9/10;
            vipAccountButton.setText("-"+String.valueOf(discountedCost));
        }else {
            totalCost = (FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")+durationSeconds)*likeCount;
            vipAccountButton.setText(getString(R.string.upgrade));
            vipAccountButton.setClickable(true);
        }
        // The buttons are refreshed on every resume, so values changed while the activity was
        // paused appear on return.
        timeRequiredButton.setText(String.valueOf(durationSeconds));
        numberLikeButton.setText(String.valueOf(likeCount));
        numberViewButton.setText(String.valueOf(likeCount));
        totalCostButton.setText(String.valueOf(totalCost));
    }

    @Override
    public void onClick(View view) {
        // Only the four buttons registered in onCreate reach this method; numberViewButton and
        // totalCostButton only display values.
        switch (view.getId()){
            case R.id.btn_number_like:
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
            // Nothing is created directly here: the warning dialog hands Accept to
            // ConfirmLikeListener and Cancel to LikeConfirmCancelListener.
            case R.id.btn_order_done:
                new AlertDialog.Builder(this).setTitle(getString(R.string.warning))
                        .setMessage(getString(R.string.tao_chien_dich_canh_bao))
                        .setPositiveButton(getString(R.string.accept),new ConfirmLikeListener(this))
                        .setNegativeButton(getString(R.string.huy_bo),new LikeConfirmCancelListener(this))
                        .create().show();
                break;
        }
    }
    /**
     * One pickerDialog is reused for both kinds. Each call resets the range, the value and the
     * labels, and binds new click listeners to the two buttons, replacing the earlier ones. Kind 1
     * edits the like count; any other kind edits the duration.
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
            titleView.setText(getString(R.string.so_luot_thich));
            detailView.setText(getString(R.string.so_luot_thich_chi_tiet));
            int min =1;
            int max =19;
            numberPicker.setMinValue(min);
            numberPicker.setMaxValue(max);
            numberPicker.setValue(likeIndex);
            // The array has exactly 19 entries, one for each picker value from 1 to 19.
            // NumberPicker needs at least as many labels as values in the range.
            numberPicker.setDisplayedValues(new String[]{"10","20","30","40","50","60","70","80","90","100","200","300","400","500","600","700","800","900","1000"});
        }else {
            titleView.setText(getString(R.string.thoi_gian_yeu_cau));
            detailView.setText(getString(R.string.thoi_gian_yeu_cau));
            int min =1;
            int max =19;
            numberPicker.setMinValue(min);
            numberPicker.setMaxValue(max);
            numberPicker.setValue(timeIndex);
            // The duration labels go up in steps of 30 from 30 to 570, and position 2 is "60".
            numberPicker.setDisplayedValues(new String[]{"30","60","90","120","150","180","210","240","270","300","330","360","390","420","450","480","510","540","570"});
        }
        btnClose.setOnClickListener(new DismissOnClickListener(this));
        // LikePickerConfirmListener receives the kind and the picker, so it can read the chosen
        // position when Select is pressed.
        btnSet.setOnClickListener(new LikePickerConfirmListener(this,kind,numberPicker));

    }
    /**
     * This can be called whether or not the dialog is showing; it only dismisses a dialog that is
     * visible.
     */
    final void hideProgress(){
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Loads the video info again once this request returns OK
            case 1001:
                if(resultCode==Activity.RESULT_OK){
                    fetchVideoInfo();
                }
                return;
        }
    }

    // Checks the video and the user, then creates the like campaign once the user's coin data is read
    static void createCampaign(LikeTaoChienDichActivity activity, int count) {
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
        // A null or empty videoId skips everything and falls through to the "video not found"
        // toast at the end.
        if (activity.videoId != null && !activity.videoId.equals("")) {
            if (activity.existingVideoIds != null) {
                // This is an exact string match over the ids passed in. The first match shows the
                // duplicate dialog, whose OK button goes to LikeFinishDialogListener, and stops
                // the method.
                for (int i = 0; i < activity.existingVideoIds.size(); i++) {
                    if (activity.videoId.equals(activity.existingVideoIds.get(i))) {
                        activity.hideProgress();
                        new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.create_campaign_failed))
                                .setMessage(activity.getString(R.string.create_campaign_dupplicated))
                                .setPositiveButton("OK", new LikeFinishDialogListener(activity)).create().show();
                        return;
                    }
                }
            }
            DatabaseReference campaignsRef = FirebasePaths.getLikeCampaignsRef();
            DatabaseReference userCampaignRef = FirebasePaths.getCampaignsRef();
            // This is the raw per-unit base cost from remote config, not totalCost, so the
            // duration and the VIP discount are not included here.
            long coinCost = FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase");
            // The campaign uses the count passed in, not the likeCount field. The two
            // ServerValue.TIMESTAMP values are placeholders that the server fills in when the
            // campaign is written.
            LikeCampaign campaign = new LikeCampaign(user.getUid(), activity.videoId, activity.videoTitle, count, coinCost,
                    activity.durationSeconds, ServerValue.TIMESTAMP, ServerValue.TIMESTAMP, Integer.valueOf(-1));
            // This path returns without hiding the progress dialog. The campaign is built here but
            // passed to LikeCoinCheckListener together with the refs.
            FirebasePaths.getUserDataSubCoinRef().addListenerForSingleValueEvent(new LikeCoinCheckListener(activity, count, campaignsRef, campaign, userCampaignRef));
            return;
        }
        Toast.makeText(activity.getApplicationContext(), R.string.video_khong_tim_thay, Toast.LENGTH_SHORT).show();
        activity.hideProgress();
    }
}
