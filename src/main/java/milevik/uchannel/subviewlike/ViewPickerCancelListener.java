/*
 * Cancel handler for the picker dialog: it dismisses the shared dialog and leaves every chosen
 * value and price as it was.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class ViewPickerCancelListener implements View.OnClickListener {
    private ViewTaoChienDichActivity activity;

    ViewPickerCancelListener(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickerDialog.dismiss();
    }
}
