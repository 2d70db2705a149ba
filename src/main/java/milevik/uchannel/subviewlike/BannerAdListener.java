/*
 * Handles Unity banner callbacks for a SubscribeFragment. When a banner loads, its view is moved
 * into the fragment's adView container and kept in bannerView. When it unloads, bannerView is
 * cleared. An error while no banner is held schedules a BannerLoadRunnable retry 1.5 seconds
 * later, but only while pendingCount is below 10 and MyChannelApplication.isReady is false.
 * BannerLoadRunnable increments pendingCount, so retries stop after ten attempts. All other
 * callbacks only log.
 */
package milevik.uchannel.subviewlike;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.unity3d.services.banners.IUnityBannerListener;

import milevik.uchannel.MyChannelApplication;
import milevik.uchannel.R;

final class BannerAdListener implements IUnityBannerListener {
    /**
     * Package-private so BannerLoadRunnable can reach the fragment and its pendingCount counter.
     */
    final SubscribeFragment fragment;

    BannerAdListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUnityBannerLoaded(String s, View view) {
        try {
            fragment.bannerView = view;
            // A view can have only one parent, and adding an attached view throws
            // IllegalStateException, so the view is detached first.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ((ViewGroup) fragment.rootView.findViewById(R.id.adView)).addView(view);
            Log.d("DevLog", "onUnityBannerLoaded: " + s);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onUnityBannerUnloaded(String s) {
        Log.d("DevLog", "onUnityBannerUnloaded: " + s);
        fragment.bannerView = null;
    }

    @Override
    public final void onUnityBannerShow(String s) {
        Log.d("DevLog", "onUnityBannerShow: " + s);
    }

    @Override
    public final void onUnityBannerClick(String s) {
        Log.d("DevLog", "onUnityBannerClick: " + s);
    }

    @Override
    public final void onUnityBannerHide(String s) {
        Log.d("DevLog", "onUnityBannerHide: " + s);
    }

    @Override
    public final void onUnityBannerError(String s) {
        Log.d("DevLog", "onUnityBannerError: " + s);
        // Retries happen only while no banner is held, so an error after a successful load does
        // not trigger another load.
        if (fragment.bannerView == null) {
            if (fragment.pendingCount < 10 && !MyChannelApplication.isReady) {
                // retry load banner
                Handler handler = new Handler();
                handler.postDelayed(new BannerLoadRunnable(this), 1500);
            }

        }
    }
}
