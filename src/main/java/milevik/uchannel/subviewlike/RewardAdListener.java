/*
 * Listener for Unity full-screen ads. Only a COMPLETED finish calls grantCoinReward on the
 * fragment. Skipped or errored finishes, readiness, start and errors are only logged.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

final class RewardAdListener implements IUnityAdsListener {
    private SubscribeFragment fragment;

    RewardAdListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUnityAdsReady(String s) {
        Log.d("DevLog", "onUnityAdsReady: " + s);

    }

    @Override
    public final void onUnityAdsStart(String s) {
        Log.d("DevLog", "onUnityAdsStart: " + s);
    }

    @Override
    public final void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        Log.d("DevLog", "onUnityAdsFinish : " + s + " / " + finishState);
        // Only a fully watched ad grants coins; a skipped video earns nothing.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            fragment.grantCoinReward();
        } else if (finishState == UnityAds.FinishState.SKIPPED) {

        } else if (finishState == UnityAds.FinishState.ERROR) {

        }
    }

    @Override
    public final void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        Log.d("DevLog", "onUnityAdsError: " + s + " / " + unityAdsError.toString());
    }
}
