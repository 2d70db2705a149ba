/*
 * Applies a picker choice to the campaign screen. It turns the 1-based picker position into a view
 * count or a duration in seconds, recomputes the coin price for VIP or plain accounts, refreshes
 * the three buttons and closes the dialog. The activity's fields are the shared state, and the
 * setting not being picked keeps its last value.
 */
package milevik.uchannel.subviewlike;

import android.view.View;
import android.widget.NumberPicker;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;

final class ViewPickerConfirmListener implements View.OnClickListener {
    private int pickType;
    private NumberPicker picker;
    private ViewTaoChienDichActivity activity;

    ViewPickerConfirmListener(ViewTaoChienDichActivity activity, int pickType, NumberPicker picker) {
        this.activity = activity;
        this.pickType = pickType;
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // pickType 1 comes from showPicker(1); any other value is handled as the time picker.
        if(pickType == 1){
            activity.viewIndex = picker.getValue();
            switch (picker.getValue()){
                case 1:
                    activity.viewCount = 10;
                    break;
                case 20:
                    activity.viewCount = 1000;
                    break;
                default:
                    // Positions 2 to 19 step by 50, so position 2 gives 50 and position 7 gives
                    // 300, matching the labels set in showPicker.
                    activity.viewCount = (picker.getValue() - 1) * 50;
                    break;
            }
        }
        else {
            activity.timeIndex = picker.getValue();
            if(picker.getValue() == 1){
                activity.timeRequired = 45;
            }
            else {
                // Position 1 is the 45 s special case; position 4 gives 120 and position 19 gives
                // 570.
                activity.timeRequired = picker.getValue() * 30;
            }
        }
        // VIP accounts pay 90% of the cost; the saved tenth is shown on the button
        if(MyChannelApplication.isReady){
            // Integer division: 50 views x 60 s is 3000, so vipCost is 300 and totalCost is 2700.
            activity.vipCost = activity.viewCount * activity.timeRequired / 10;
            activity.totalCost = (activity.viewCount * activity.timeRequired * 9 / 10);
            activity.vipAccountButton.setText("-" + String.valueOf(activity.vipCost));
        }
        else {
            activity.totalCost =(activity.viewCount * activity.timeRequired);
            activity.vipAccountButton.setText(activity.getString(R.string.upgrade));
            // This lets a plain account tap the button, which the activity's onClick turns into
            // opening the VIP purchase screen.
            activity.vipAccountButton.setClickable(true);
        }

        activity.timeRequiredButton.setText(String.valueOf(activity.timeRequired));
        activity.numberViewButton.setText(String.valueOf(activity.viewCount));
        activity.totalCostButton.setText(String.valueOf(activity.totalCost));
        activity.pickerDialog.dismiss();
    }
}
