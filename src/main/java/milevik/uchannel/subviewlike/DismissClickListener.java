/*
 * Dialog button handler that only dismisses the dialog; the activity reference it stores is not
 * used in the click.
 */
package milevik.uchannel.subviewlike;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener{

    private SubTaoChienDichActivity activity;

    DismissClickListener(SubTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
