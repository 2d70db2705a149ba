/*
 * Opens XemQuangCaoActivity using the application context when the earn-coin button is clicked.
 * getActivity is dereferenced, so the fragment must be attached.
 */
package milevik.uchannel.subviewlike;

import android.content.Intent;
import android.view.View;

import milevik.uchannel.XemQuangCaoActivity;

final class WatchAdsClickListener implements View.OnClickListener {

    private ViewVideoFragment fragment;

    WatchAdsClickListener(ViewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity().getApplicationContext(), XemQuangCaoActivity.class));
    }
}
