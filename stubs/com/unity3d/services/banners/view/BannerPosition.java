// Stand-in for Unity Ads 3.x BannerPosition (ad service, not a dependency here).
package com.unity3d.services.banners.view;

public enum BannerPosition {
    BOTTOM_CENTER
}
