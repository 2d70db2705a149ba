package milevik.uchannel;

import android.content.DialogInterface;

/**
 * Negative button of the delete confirmation.
 */
final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
    private CampaignMenuClickListener menuListener;
    CancelDialogListener(CampaignMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Closes the dialog and touches no database ref.
        dialogInterface.dismiss();
    }
}
