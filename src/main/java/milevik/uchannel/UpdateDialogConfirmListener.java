/*
 * Handles the update dialog's confirm button: it dismisses the dialog, opens the store listing for
 * a package name read from Firebase Remote Config, then finishes the startup activity.
 */
package milevik.uchannel;

import android.content.DialogInterface;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

final class UpdateDialogConfirmListener implements DialogInterface.OnClickListener {
    private StartupChecker startupChecker;

    UpdateDialogConfirmListener(StartupChecker startupChecker) {
        this.startupChecker = startupChecker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The package name comes from remote config, not from the running app's own package.
        String packageName = FirebaseRemoteConfig.getInstance().getString("my_channel_package_app", "configns:firebase");
        startupChecker.startupActivity.openStoreListing(packageName);
        startupChecker.startupActivity.finish();
    }
}
