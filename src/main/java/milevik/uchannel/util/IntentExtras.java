package milevik.uchannel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.google.api.services.youtube.YouTube;

/**
 * Intent extra keys, shared constants and small helpers used across screens.
 */
public final class IntentExtras {
    public static final String CAMPAIGN_ID = "campaign_id";
    public static final String VIDEO_ID = "video_id";
    public static final String RECENT_VIDEO = "recent_video";
    public static final String EXISTING_IDS = "existing_ids";
    /**
     * Opens the purchase screen on the VIP subscriptions.
     */
    public static final String VIP_PURCHASE = "vip_purchase";
    public static final String EXTRA_PURCHASE_FLAG = "purchase_flag";
    /**
     * Overlay countdown values, also kept in Preferences under the same keys.
     */
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_COIN = "coin";
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_SUBSCRIBE = 1;
    public static final int TYPE_LIKE = 2;
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final boolean TEST_MODE = false;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showMessageDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DismissClickListener())
                .show();
    }

    /**
     * The YouTube Data API address; the system property "uchannel.youtube.rootUrl" overrides it.
     */
    public static String getYoutubeRootUrl() {
        return System.getProperty("uchannel.youtube.rootUrl", YouTube.DEFAULT_ROOT_URL);
    }
}
