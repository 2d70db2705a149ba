/*
 * Click handler for the reload button that starts a throttled campaign refresh, which also resets
 * the failure count.
 */
package milevik.uchannel.subviewlike;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    private ViewVideoFragment fragment;

    RetryClickListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refreshCampaign();
    }
}
