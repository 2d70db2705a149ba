package milevik.uchannel;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the state shared by all screens: the signed-in Google credential, the VIP flag and the
 * user's invite link.
 */
public class MyChannelApplication extends Application {
    private static MyChannelApplication instance;
    public static GoogleAccountCredential credential;
    /**
     * True while the user holds an active VIP subscription.
     */
    public static boolean isReady;
    public static Uri inviteLink;

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);
    }
}
