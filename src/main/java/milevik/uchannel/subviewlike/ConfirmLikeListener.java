/*
 * Positive-button handler of a confirmation dialog: calls LikeTaoChienDichActivity.createCampaign
 * with the activity's likeCount as read at click time, then closes the dialog.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class ConfirmLikeListener implements DialogInterface.OnClickListener {
    private LikeTaoChienDichActivity activity;

    ConfirmLikeListener(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        LikeTaoChienDichActivity.createCampaign(this.activity, this.activity.likeCount);
        dialogInterface.dismiss();
    }
}
