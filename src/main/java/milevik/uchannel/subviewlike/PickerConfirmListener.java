/*
 * Applies the number picker's value when the picker dialog's confirm button is clicked. Mode 1
 * sets the subscriber index and count; any other mode sets the time index and duration in seconds.
 * Either way it then refreshes the count, duration and cost buttons, recomputes the activity's
 * costs from the remote config base cost and closes the dialog.
 */
package milevik.uchannel.subviewlike;

import android.view.View;
import android.widget.NumberPicker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;

final class PickerConfirmListener implements View.OnClickListener{

    private SubTaoChienDichActivity activity;
    private NumberPicker picker;
    private int mode;

    PickerConfirmListener(SubTaoChienDichActivity activity, int mode, NumberPicker picker) {
        this.activity = activity;
        this.mode = mode;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (mode == 1) {
            activity.subIndex = picker.getValue();
            // Indexes below 10 step by 10, so 3 gives 30; from 10 up each step adds 100, so 10
            // gives 100 and 12 gives 300.
            if (activity.subIndex < 10)
                activity.subCount = activity.subIndex * 10;
            else activity.subCount = (activity.subIndex - 9) * 100;
        } else {
            activity.timeIndex = picker.getValue();
            // Index 1 maps to 45 seconds; every other index is multiplied by 30, so 2 gives 60 and
            // 4 gives 120.
            if (picker.getValue() != 1) {
                activity.durationSeconds = picker.getValue() * 30;
            } else activity.durationSeconds = 45;
        }

        // The same subCount is shown on the sub, view and like buttons.
        activity.numberSubButton.setText(String.valueOf(activity.subCount));
        activity.numberViewButton.setText(String.valueOf(activity.subCount));
        activity.numberLikeButton.setText(String.valueOf(activity.subCount));
        activity.timeRequiredButton.setText(String.valueOf(activity.durationSeconds));

        // Example with a base cost of 10, 60 seconds and 100 subscribers: discountedCost is
        // 70*100/10 = 700 and totalCost is 70*100*90/100 = 6300. When isReady is false the total
        // is 7000. Integer division drops any remainder.
        if (MyChannelApplication.isReady) {
            activity.discountedCost = (FirebaseRemoteConfig.getInstance().getLong
                    ("my_channel_sub_campaign_coin_cost", "configns:firebase") +
                    activity.durationSeconds) * activity.subCount / 10;
            activity.totalCost = (FirebaseRemoteConfig.getInstance().getLong
                    ("my_channel_sub_campaign_coin_cost", "configns:firebase") +
                    activity.durationSeconds) * activity.subCount * 90 / 100;
            activity.vipAccountButton.setText("-" +
                    String.valueOf(activity.discountedCost));
            activity.vipAccountButton.setClickable(false);
        } else {
            activity.totalCost = (FirebaseRemoteConfig.getInstance().getLong
                    ("my_channel_sub_campaign_coin_cost", "configns:firebase") +
                    activity.durationSeconds) * activity.subCount;
            activity.vipAccountButton.setText(activity.getString(R.string.upgrade));
            activity.vipAccountButton.setClickable(true);
        }
        activity.totalCostButton.setText(String.valueOf(activity.totalCost));

        activity.pickerDialog.dismiss();
    }

}
