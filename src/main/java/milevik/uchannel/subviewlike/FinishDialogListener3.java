package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class FinishDialogListener3 implements DialogInterface.OnClickListener {
    private LikeTaoChienDichActivity activity;

    FinishDialogListener3(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog is dismissed before the activity finishes.
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
