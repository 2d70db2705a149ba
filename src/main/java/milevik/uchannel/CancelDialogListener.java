/*
 * Negative-button handler for the delete dialog; it only dismisses the dialog and leaves the
 * campaign as it was.
 */
package milevik.uchannel;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private CampaignMenuClickListener menuListener;
    CancelDialogListener(CampaignMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
