// Stand-in for Unity Ads 3.x UnityBanners (ad service, not a dependency here): loadBanner reports a banner
// view loaded on the main looper, a plain grey placeholder of a banner's size (match parent x 50 dp).
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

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
                View banner = new View(activity);
                banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.round(50 * activity.getResources().getDisplayMetrics().density)));
                banner.setBackgroundColor(Color.LTGRAY);
                l.onUnityBannerLoaded(placementId, banner);
                l.onUnityBannerShow(placementId);
            }
        });
    }
}
