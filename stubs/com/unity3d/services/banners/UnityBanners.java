// Stand-in for Unity Ads 3.x UnityBanners (ad service, not a dependency here): loadBanner reports an empty
// banner view loaded on the main looper.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.unity3d.services.banners.view.BannerPosition;

public final class UnityBanners {
    private static IUnityBannerListener listener;

    private UnityBanners() {
    }

    public static void setBannerListener(IUnityBannerListener listener) {
        UnityBanners.listener = listener;
    }

    public static void setBannerPosition(BannerPosition position) {
    }

    public static void loadBanner(Activity activity, String placementId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            IUnityBannerListener l = listener;
            if (l != null) {
                l.onUnityBannerLoaded(placementId, new View(activity));
                l.onUnityBannerShow(placementId);
            }
        });
    }
}
