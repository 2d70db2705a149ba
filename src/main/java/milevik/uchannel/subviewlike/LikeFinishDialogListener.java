/*
 * Dialog click handler that dismisses the dialog and then finishes the LikeTaoChienDichActivity it
 * was given, ignoring which button was pressed.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class LikeFinishDialogListener implements DialogInterface.OnClickListener {
    private LikeTaoChienDichActivity activity;

    LikeFinishDialogListener(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before the activity finishes.
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
