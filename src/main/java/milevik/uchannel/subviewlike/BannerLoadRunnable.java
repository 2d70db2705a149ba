/*
 * Requests a bottom-centered Unity banner for the "banner" placement in the fragment's activity.
 * It counts the attempt in pendingCount, which BannerAdListener checks to cap retries at ten.
 */
package milevik.uchannel.subviewlike;

import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.banners.view.BannerPosition;

final class BannerLoadRunnable implements Runnable {
    private BannerAdListener bannerListener;

    BannerLoadRunnable(BannerAdListener listener) {
        bannerListener = listener;
    }

    @Override
    public final void run() {
        UnityBanners.setBannerPosition(BannerPosition.BOTTOM_CENTER);
        UnityBanners.loadBanner(bannerListener.fragment.getActivity(), "banner");
        // Incremented on every run, whether or not the load later succeeds.
        bannerListener.fragment.pendingCount++;
    }
}
