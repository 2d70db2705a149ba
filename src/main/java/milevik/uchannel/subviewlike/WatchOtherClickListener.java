/*
 * Skips to another campaign: it clears the pending-ad flag, so closing a rewarded ad no longer
 * brings an interstitial, then requests a throttled refresh.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class WatchOtherClickListener implements View.OnClickListener {

    private ViewVideoFragment fragment;

    WatchOtherClickListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.adPending = false;
        fragment.refreshCampaign();
    }
}
