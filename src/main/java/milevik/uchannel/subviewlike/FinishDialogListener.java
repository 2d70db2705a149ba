/*
 * Dialog button handler that dismisses the dialog and then finishes SubTaoChienDichActivity, so
 * choosing this button leaves the screen.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class FinishDialogListener implements DialogInterface.OnClickListener{
    private SubTaoChienDichActivity activity;

    FinishDialogListener(SubTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
