// Stand-in for AdMob's RewardItem (ad service, not a dependency here).
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
