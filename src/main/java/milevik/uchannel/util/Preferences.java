/*
 * Wraps the app's private SharedPreferences file "uchannel" in static typed getters and setters,
 * each fetching the file again through the application context. Writes use apply, so memory
 * changes at once and the disk write happens in the background. Reads return the given default
 * when a key is missing. The constants name the keys stored there.
 */
package milevik.uchannel.util;

import android.content.Context;
import android.content.SharedPreferences;

import milevik.uchannel.MyChannelApplication;

/**
 * Static access to the app's SharedPreferences.
 */
public final class Preferences {
    /**
     * The user's own YouTube channel id.
     */
    public static final String CHANNEL_ID = "channel_id";
    public static final String INVITED_BY = "invited_by";
    public static final String inviteLinkKey = "invite_link";
    public static final String firstLaunchKey = "first_launch";
    public static final String KEY_VIEWED_VIDEOS = "viewed_videos";
    public static final String KEY_VIEWED_LAST_DAY = "viewed_last_day";
    public static final String LAST_UNSUBSCRIBE_CHECK_TIME = "last_unsubscribe_check_time";
    public static final String FORCE_CHECK_SUB = "force_check_sub";
    public static final String FIRST_TIME_NOT_SUB = "first_time_not_sub";
    public static final String KEY_SUBSCRIBE_PENDING = "subscribe_pending";

    private static SharedPreferences prefs() {
        // Every method goes through this call, so all callers share the one file, opened in
        // MODE_PRIVATE.
        return MyChannelApplication.getAppContext().getSharedPreferences("uchannel", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    /**
     * put(String, int) stores an int and put(String, long) a long; reading a key with the other
     * type makes SharedPreferences throw ClassCastException.
     */
    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * The long overloads only delegate to putLong and getLong, so both names reach the same stored
     * value.
     */
    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static int get(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long get(String key, long defValue) {
        return getLong(key, defValue);
    }
}
