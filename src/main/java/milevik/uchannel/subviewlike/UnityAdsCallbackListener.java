/*
 * Forwards Unity Ads playback events for the like campaign fragment, logging each callback and
 * granting the reward only when an ad finishes with the state COMPLETED.
 */
package milevik.uchannel.subviewlike;

import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

final class UnityAdsCallbackListener
        implements IUnityAdsListener {
    private LikeCampaignFragment fragment;

    UnityAdsCallbackListener(LikeCampaignFragment fragment) {
        this.fragment = fragment;
    }

    public final void onUnityAdsReady(String placementId) {
        Log.d("AppLog", "onUnityAdsReady: " + placementId);
    }

    public final void onUnityAdsStart(String placementId) {
        Log.d("AppLog", "onUnityAdsStart: " + placementId);
    }

    public final void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        Log.d("AppLog", "onUnityAdsFinish : " + placementId + " / " + finishState);
        // Skipped and errored ads reach the empty branches below and grant nothing; only a
        // completed view calls onRewardGranted.
        if (finishState == UnityAds.FinishState.COMPLETED) {
            fragment.onRewardGranted();
        } else if (finishState == UnityAds.FinishState.SKIPPED) {
        } else if (finishState == UnityAds.FinishState.ERROR) {
        }
    }

    public final void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.d("AppLog", "onUnityAdsError: " + message + " / " + error.toString());
    }
}
