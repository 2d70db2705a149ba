/*
 * Counts down the watch time for the fragment's current campaign and shows the seconds left on
 * each tick. When it finishes, it credits the view: the video id goes into the day's viewed list
 * (both the saved string and the in-memory list), the campaign's view count is raised by a
 * database transaction, the host callback gets the coin reward, and a view log entry is written.
 * It then asks the fragment to fetch the next campaign. Every value it reads or writes lives on
 * the fragment passed in.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.R;
import milevik.uchannel.model.LogView;
import milevik.uchannel.util.PausableCountDownTimer;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.Preferences;

final class CampaignCountDownTimer extends PausableCountDownTimer {

    private ViewVideoFragment fragment;

    CampaignCountDownTimer(ViewVideoFragment fragment, long millisInFuture, long countDownInterval) {
        // The tick interval is always one second
        super(millisInFuture, 1000);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,999 ms remaining shows as 59.
        fragment.timeRequiredText.setText(String.valueOf((int) (millisUntilFinished / 1000)));
    }

    @Override
    public final void onFinish() {
        Log.d("DevLog", "mCountDownTimer finish");
        // Counted even when there is no campaign; showVideo compares this counter with the
        // remote-config ad threshold.
        fragment.videosViewedSinceAd++;
        if (fragment.campaign != null && !fragment.campaign.getKey().equals("")) {
            // New ids are put in front with a "~" separator, e.g. "b" then "a" gives "a~b"; the
            // fragment splits the saved string on "~" when it is created.
            if (fragment.viewedVideoList.equals("")) {
                fragment.viewedVideoList = fragment.campaign.getVideoId();
            } else {
                fragment.viewedVideoList = fragment.campaign.getVideoId() + "~" + fragment.viewedVideoList;
            }
            Preferences.putString(Preferences.KEY_VIEWED_VIDEOS, fragment.viewedVideoList);
            fragment.viewedVideoIds.add(fragment.campaign.getVideoId());
            FirebasePaths.getViewCampaignsRef().child(fragment.campaign.getKey()).runTransaction(new ViewCountTransactionHandler(fragment));
            // The reward is the required time times the remote-config rate, as a percentage: 60 s
            // at rate 50 gives 30 coins, and integer division drops any remainder.
            long coinReward = (fragment.campaign.getTimeR() * FirebaseRemoteConfig.getInstance()
                    .getLong("my_channel_view_coin_rate", "configns:firebase")) / 100;
            if (fragment.callback != null) {
                fragment.callback.onCountUpdated(coinReward);
            }
            try {
                // getString throws IllegalStateException once the fragment is detached; the toast
                // is then skipped and the rest still runs.
                Toast.makeText(fragment.getContext(), String.format(fragment.getString(R.string.nhan_duoc_coin), coinReward), Toast.LENGTH_LONG).show();
            } catch (IllegalStateException illegalStateException) {
                illegalStateException.printStackTrace();
            }
            if (fragment.campaign != null && !fragment.campaign.getKey().equals("")) {
                try {
                    String referralCode = Preferences.getString(Preferences.CHANNEL_ID, "");
                    // A null current user makes getUid throw, and the catch below swallows it, so
                    // the log entry is simply not written.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    FirebasePaths.getLogViewRef()
                            .child(fragment.campaign.getKey())
                            .push()
                            .setValue(new LogView(user.getUid(), user.getDisplayName(), user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : "",
                                    fragment.campaign.getKey(), referralCode, coinReward, ServerValue.TIMESTAMP));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not a campaign was credited, so every finished countdown leads on to a
        // new query.
        fragment.fetchCampaign();
    }
}
