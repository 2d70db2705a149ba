/*
 * Loads one rewarded ad on create and shows it when the watch button is pressed, or toasts that it
 * is not ready yet. Each earned reward takes its coin amount from remote config, toasts it and
 * pushes a log entry. Closing an ad starts loading the next one. The ad instance follows the
 * activity's resume, pause and destroy.
 */
package milevik.uchannel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.database.ServerValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.model.LogAdsReward;
import milevik.uchannel.util.FirebasePaths;

/**
 * Shows a rewarded ad on request; its reward is logged to account/<uid>/logAdsReward like the ads
 * of the earn tabs.
 */
public class XemQuangCaoActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xem_quang_cao);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_watch_ads).setOnClickListener(this);

        // The ads SDK is initialized before the rewarded instance is taken from it.
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before the first load, so the load's callbacks reach this activity.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btn_watch_ads:
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                } else {
                    Toast.makeText(this, getString(R.string.watch_ads_not_ready), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void loadRewardedAd() {
        rewardedVideoAd.loadAd(getString(R.string.admob_reward_ad_unit_id), new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        // The ad instance is told of each lifecycle step, as the rewarded-ad API requires.
        rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        rewardedVideoAd.destroy(this);
        super.onDestroy();
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) {
        // The amount comes from remote config at reward time, not from the ad's RewardItem.
        long reward = FirebaseRemoteConfig.getInstance().getLong("my_channel_video_reward", "configns:firebase");
        Toast.makeText(this, String.format(getString(R.string.nhan_duoc_coin), reward), Toast.LENGTH_SHORT).show();
        // ServerValue.TIMESTAMP lets the database fill in the time on write.
        FirebasePaths.getLogAdsRewardRef().push().setValue(new LogAdsReward(reward, ServerValue.TIMESTAMP));
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        // A loaded rewarded ad plays once, so a fresh one is requested after every close.
        loadRewardedAd();
    }

    /**
     * No action on a failed load; loadRewardedAd runs again only from onRewardedVideoAdClosed.
     */
    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public final void onRewardedVideoAdLoaded() {

    }

    @Override
    public final void onRewardedVideoAdOpened() {

    }

    @Override
    public final void onRewardedVideoCompleted() {

    }

    @Override
    public final void onRewardedVideoStarted() {

    }
}
