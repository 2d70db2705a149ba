// Stand-in for AdMob's RewardedVideoAd (ad service, not a dependency here): loadAd reports the ad loaded;
// show() reports opened, started, completed, the reward and closed. Callbacks run on the main looper.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void resume(Context context);

    void pause(Context context);

    void destroy(Context context);

    final class StandIn implements RewardedVideoAd, RewardItem {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            // Each load succeeds, whatever the ad unit and request; unlike AdMob,
            // onRewardedVideoAdFailedToLoad is never called.
            handler.post(() -> {
                loaded = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            handler.post(() -> {
                RewardedVideoAdListener l = listener;
                if (l != null) {
                    l.onRewardedVideoAdOpened();
                    l.onRewardedVideoStarted();
                    l.onRewardedVideoCompleted();
                    // The ad object itself is passed as the reward, with no type or amount, unlike
                    // AdMob's RewardItem.
                    l.onRewarded(this);
                    l.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            loaded = false;
        }
    }
}
