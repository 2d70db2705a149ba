/*
 * Dialog button listener that only dismisses the dialog, leaving the activity and its chosen
 * campaign settings as they were.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class LikeConfirmCancelListener implements DialogInterface.OnClickListener {
    private LikeTaoChienDichActivity activity;

    LikeConfirmCancelListener(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
