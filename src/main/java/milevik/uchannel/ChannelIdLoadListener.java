/*
 * Reads the stored channel id from the database. If the node exists, its value is copied into
 * local preferences. If it is absent, a ChannelInfoTask fetches the channel from the YouTube API
 * with the application's credential, and that task writes the id to preferences and back to the
 * database.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.util.Preferences;

final class ChannelIdLoadListener
        implements ValueEventListener {
    private MainActivity activity;

    ChannelIdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A cancelled read is ignored, so in that case neither the preference is written nor the fetch
     * is started.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        if (snapshot.exists()) {
            String channelId = snapshot.getValue(String.class);
            Preferences.putString(Preferences.CHANNEL_ID, channelId);
            Log.d("AppLog", "channelId save on firebase: " + channelId);
            return;
        }
        new ChannelInfoTask(this.activity, this.activity, MyChannelApplication.credential).execute();
    }
}
