/*
 * Handles the update dialog's cancel button by finishing the startup activity, so the app goes no
 * further when the update is declined.
 */
package milevik.uchannel;

import android.content.DialogInterface;

final class UpdateDialogCancelListener implements DialogInterface.OnClickListener {
    private StartupChecker startupChecker;

    UpdateDialogCancelListener(StartupChecker startupChecker) {
        this.startupChecker = startupChecker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        startupChecker.startupActivity.finish();
    }
}
