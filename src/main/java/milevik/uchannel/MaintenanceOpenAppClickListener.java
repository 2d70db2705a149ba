package milevik.uchannel;

import android.content.DialogInterface;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

final class MaintenanceOpenAppClickListener
        implements DialogInterface.OnClickListener {
    private MainActivity activity;

    MaintenanceOpenAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.openStoreListing(this.activity, FirebaseRemoteConfig.getInstance().getString("my_channel_local_package_app", "configns:firebase"));
    }
}
