/*
 * Click handler that closes the activity's pickerDialog without applying the picked value, unlike
 * PickerConfirmListener.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener{

    private SubTaoChienDichActivity activity;

    DialogDismissListener(SubTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickerDialog.dismiss();
    }

}
