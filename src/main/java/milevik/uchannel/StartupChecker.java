/*
 * Decides where the app goes from the startup screen. It stops with a message when there is no
 * network, then compares the installed version code to one in Firebase Remote Config and offers an
 * update when the installed one is older. Otherwise it opens the first-use pager on first launch,
 * login when no user is signed in, or the main screen, finishing the startup activity each time.
 * The update dialog's two listeners reach the activity through the startupActivity field.
 */
package milevik.uchannel;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.Preferences;

final class StartupChecker implements Runnable {
    /**
     * Package-visible so the update dialog listeners can use and finish the startup activity.
     */
    final ManHinhDauTienActivity startupActivity;

    StartupChecker(ManHinhDauTienActivity startupActivity) {
        this.startupActivity = startupActivity;
    }

    @Override
    public final void run() {
        // Without a network the activity stays open behind the message dialog and no next screen
        // is chosen.
        if (!IntentExtras.isNetworkAvailable(startupActivity.getApplicationContext())) {
            IntentExtras.showMessageDialog(startupActivity,
                    startupActivity.getString(R.string.khong_ket_noi),
                    startupActivity.getString(R.string.khong_ket_noi_chi_tiet));
            return;
        }

        try {
            final PackageInfo info = startupActivity.getPackageManager().getPackageInfo(startupActivity.getPackageName(), 0);
            final int versionCode = info.versionCode;
            // For example installed code 12 against a remote value of 13 shows the update dialog,
            // while 13 or more goes on; the int widens to long for the comparison.
            final long newVersionCode = FirebaseRemoteConfig.getInstance().getLong("my_channel_version", "configns:firebase");

            if (versionCode < newVersionCode) {
                new AlertDialog.Builder(startupActivity)
                        .setTitle(startupActivity.getString(R.string.cap_nhat_app_tieu_deu))
                        .setMessage(startupActivity.getString(R.string.cap_nhat_app_chi_tiet))
                        .setNegativeButton("CANCEL", new UpdateDialogCancelListener(this))
                        .setPositiveButton("UPDATE", new UpdateDialogConfirmListener(this))
                        .create()
                        .show();
                // The activity is not finished here; the dialog's buttons decide that.
                return;
            }

            // The first-launch flag defaults to true, so a fresh install goes to the first-use
            // screens, whose buttons set it to false.
            if (Preferences.getBoolean(Preferences.firstLaunchKey, true)) {
                startupActivity.startActivity(new Intent(startupActivity.getApplication(), ManHinhFTUActivity.class));
                startupActivity.finish();
                return;
            }

            if (startupActivity.auth.getCurrentUser() == null) {
                // We are not logged in
                startupActivity.startActivity(new Intent(startupActivity.getApplication(), ManHinhDangNhapActivity.class));
                startupActivity.finish();
                return;
            }

            startupActivity.startActivity(new Intent(startupActivity.getApplication(), MainActivity.class));
            startupActivity.finish();
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package info cannot be read, the version check is skipped and the
            // same first-launch, then signed-in, order picks the screen.
            e.printStackTrace();
            if (Preferences.getBoolean(Preferences.firstLaunchKey, true)) {
                startupActivity.startActivity(new Intent(startupActivity.getApplication(), ManHinhFTUActivity.class));
                startupActivity.finish();
                return;
            }

            if (startupActivity.auth.getCurrentUser() != null) {
                startupActivity.startActivity(new Intent(startupActivity.getApplication(), MainActivity.class));
                startupActivity.finish();
                return;
            }

            startupActivity.startActivity(new Intent(startupActivity.getApplication(), ManHinhDangNhapActivity.class));
            startupActivity.finish();
        }
    }
}
