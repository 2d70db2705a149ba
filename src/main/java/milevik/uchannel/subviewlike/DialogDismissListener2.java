package milevik.uchannel.subviewlike;

import android.view.View;

final class DialogDismissListener2 implements View.OnClickListener {
    private ViewTaoChienDichActivity activity;

    DialogDismissListener2(ViewTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pickerDialog.dismiss();
    }
}
