/*
 * Confirm button of the number picker dialog on the like campaign screen. In mode 1 the picked
 * index sets likeCount; in any other mode it sets the watch time. Both values stay in the
 * activity's fields, so each picker prices the campaign with the other picker's last value. It
 * then refreshes the count, time and cost buttons from remote config pricing and dismisses the
 * picker.
 */
package milevik.uchannel.subviewlike;

import android.view.View;
import android.widget.NumberPicker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;

final class LikePickerConfirmListener implements View.OnClickListener {

    private LikeTaoChienDichActivity activity;

    private NumberPicker pickerLike;

    private int pickerMode;

    LikePickerConfirmListener(LikeTaoChienDichActivity activity, int mode, NumberPicker picker) {
        this.activity = activity;
        this.pickerMode = mode;
        this.pickerLike = picker;
    }

    @Override
    public final void onClick(View view) {
        if (this.pickerMode == 1) {
            activity.likeIndex = this.pickerLike.getValue();
            // Steps of 10 below index 10, steps of 100 from there on
            if (activity.likeIndex < 10) {
                activity.likeCount = activity.likeIndex * 10;
            } else {
                // Example: index 9 gives 90 likes, index 10 gives 100 and index 12 gives 300.
                activity.likeCount = (activity.likeIndex - 9) * 100;
            }

        } else {
            activity.timeIndex = this.pickerLike.getValue();
            // Each step is 30 seconds, so index 4 gives 120.
            activity.durationSeconds = this.pickerLike.getValue() * 30;

        }

        activity.numberLikeButton.setText(String.valueOf(activity.likeCount));
        activity.numberViewButton.setText(String.valueOf(activity.likeCount));
        activity.timeRequiredButton.setText(String.valueOf(activity.durationSeconds));

        if (MyChannelApplication.isReady) {
            // Integer maths splits the base price (duration plus remote cost, times likes) into a
            // tenth saved and 90% charged. With 120 s, a remote cost of 10 and 100 likes, the base
            // is 13000, so this gives 1300 saved and totalCost 11700.
            activity.discountedCost = ((activity.durationSeconds + FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")) * activity.likeCount) / 10;
            activity.totalCost = (((activity.durationSeconds + FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")) * activity.likeCount) * 90) / 100;
            activity.vipAccountButton.setText("-" + String.valueOf(activity.discountedCost));
            activity.vipAccountButton.setClickable(false);
        } else {
            // Without VIP the full base price is charged, and the button offers the upgrade
            // instead.
            activity.totalCost = (activity.durationSeconds + FirebaseRemoteConfig.getInstance().getLong("my_channel_like_campaign_coin_cost", "configns:firebase")) * activity.likeCount;
            activity.vipAccountButton.setText(activity.getString(R.string.upgrade));
            activity.vipAccountButton.setClickable(true);
        }
        activity.totalCostButton.setText(String.valueOf(activity.totalCost));
        activity.pickerDialog.dismiss();

    }
}
