/*
 * Handles the read of the user's subscribed channels. It appends each child value plus the user's
 * own channel to the fragment's subscribedChannels, then refreshes the campaigns. In between, when
 * the remote config flag my_channel_save_quota_enable is false, it may start an
 * UnsubscribeCheckTask, at most once per configured number of days, tracked by a saved timestamp.
 * A failed read shows its message as a toast.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.util.Preferences;

final class SubscriptionListener implements ValueEventListener {
    private SubscribeFragment fragment;
    SubscriptionListener(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        fragment.hasFetchedCampaign = true;
        for (DataSnapshot item : dataSnapshot.getChildren()) {
            // Values are appended to the existing list, which is not cleared here, so entries
            // already present stay and repeats are kept.
            fragment.subscribedChannels.add(item.getValue().toString());
        }
        if (fragment.myChannelId.equals("")) {
            fragment.myChannelId = Preferences.getString(Preferences.CHANNEL_ID, "");
        }
        // This puts the user's own channel into the list that UnsubscribeCheckTask samples, which
        // skips that id.
        fragment.subscribedChannels.add(fragment.myChannelId);
        Log.d("DevLog", "subscribed: " + fragment.subscribedChannels.size());

        // Periodically re-check that the saved channels are still subscribed
        if (fragment.subscribedChannels.size() > 0 && !FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_quota_enable", "configns:firebase")) {
            Long lastTimeCheck = Preferences.getLong(Preferences.LAST_UNSUBSCRIBE_CHECK_TIME, 0L);
            // The first run only records the current time as the start, so no check happens until
            // a full period has passed.
            if (lastTimeCheck == 0L) {
                lastTimeCheck = System.currentTimeMillis();
                Preferences.putLong(Preferences.LAST_UNSUBSCRIBE_CHECK_TIME, System.currentTimeMillis());
            }
            // The config value is in days, e.g. 3 gives 3 * 1000 * 86400 = 259,200,000 ms.
            if (System.currentTimeMillis() - lastTimeCheck > FirebaseRemoteConfig.getInstance()
                    .getLong("my_channel_time_check_unsubscribe", "configns:firebase") * 1000L * 86400L) {
                UnsubscribeCheckTask unsubscribeCheckTask = new UnsubscribeCheckTask(fragment, MyChannelApplication.credential);
                unsubscribeCheckTask.execute();
                // The time is saved when the task starts, not when it finishes, so a failed check
                // still waits a full period before the next one.
                Preferences.putLong(Preferences.LAST_UNSUBSCRIBE_CHECK_TIME, System.currentTimeMillis());
            }
        }

        fragment.refreshCampaign();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // getContext() returns null once the fragment is detached, and Toast.makeText then throws;
        // the catch keeps the callback from crashing.
        try {
            Toast.makeText(fragment.getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
