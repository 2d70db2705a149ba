/*
 * Dialog button listener that only dismisses the dialog. The stored activity is not used by the
 * click.
 */
package milevik.uchannel;

import android.content.DialogInterface;

final class DismissDialogClickListener
        implements DialogInterface.OnClickListener {
    private MainActivity activity;

    DismissDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
