/*
 * Reads the user's liked video ids into fragment.likedVideoIds and then always asks the fragment
 * to refresh its list. When at least one id is held and quota saving is off in remote config, it
 * also starts CheckUnlikeListTask, at most once per configured number of days. The time of the
 * last check is kept in preferences under last_unlike_check_time.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.util.Preferences;

/**
 * Collects the user's liked videos, may start the periodic unlike check, then loads a campaign.
 */
final class LikedListListener implements ValueEventListener {
    private LikeCampaignFragment fragment;

    LikedListListener(LikeCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        for (DataSnapshot item : dataSnapshot.getChildren()) {
            // Each child's value is added as text, appended to whatever the list already holds.
            fragment.likedVideoIds.add(item.getValue().toString());
        }
        // Same schedule as the unsubscribe check: the first run only stores the time.
        if (fragment.likedVideoIds.size() > 0 && !FirebaseRemoteConfig.getInstance().getBoolean("my_channel_save_quota_enable", "configns:firebase")) {
            long lastTimeCheck = Preferences.getLong("last_unlike_check_time", 0L);
            if (lastTimeCheck == 0L) {
                lastTimeCheck = System.currentTimeMillis();
                Preferences.putLong("last_unlike_check_time", lastTimeCheck);
            }
            // The remote value counts days. For example, 3 gives 3 * 1000 * 86400 = 259200000 ms,
            // so the task starts only once more than three days have passed since the stored time.
            if (System.currentTimeMillis() - lastTimeCheck > FirebaseRemoteConfig.getInstance()
                    .getLong("my_channel_time_check_unsubscribe", "configns:firebase") * 1000L * 86400L) {
                new CheckUnlikeListTask(fragment, MyChannelApplication.credential).execute();
                Preferences.putLong("last_unlike_check_time", System.currentTimeMillis());
            }
        }
        fragment.refreshList();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // A cancelled read still refreshes the list, with likedVideoIds left as it was.
        fragment.refreshList();
    }
}
