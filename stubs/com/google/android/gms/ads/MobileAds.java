// Stand-in for AdMob's MobileAds (ad service, not a dependency here).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    /** A new ad object for each call, so listeners of an earlier screen are not kept. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd.StandIn();
    }
}
