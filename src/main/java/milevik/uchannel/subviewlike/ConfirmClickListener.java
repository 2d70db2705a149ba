/*
 * Dialog button handler that starts campaign creation through
 * SubTaoChienDichActivity.createCampaign with the activity's current subCount, then dismisses the
 * dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener{

    private SubTaoChienDichActivity activity;

    ConfirmClickListener(SubTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SubTaoChienDichActivity.createCampaign(activity, activity.subCount);
        dialog.dismiss();
    }

}
