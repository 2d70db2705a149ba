// Stand-in for Unity Ads 3.x UnityAds (ad service, not a dependency here): every placement is ready once
// initialized; show() reports start and then finish COMPLETED on the main looper.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        IUnityAdsListener l = listener;
        if (initialized && l != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                l.onUnityAdsStart(placementId);
                l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            });
        }
    }
}
