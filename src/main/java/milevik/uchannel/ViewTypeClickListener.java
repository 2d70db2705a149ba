/*
 * Handles choosing the view type: closes the fragment's shared type dialog and reads the user's
 * recent videos once, so the picker that follows opens ViewTaoChienDichActivity.
 */
package milevik.uchannel;

import android.view.View;

import milevik.uchannel.subviewlike.ViewTaoChienDichActivity;
import milevik.uchannel.util.FirebasePaths;

final class ViewTypeClickListener implements View.OnClickListener {
    private SubCampaignFragment fragment;

    ViewTypeClickListener(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.typeDialog.dismiss();
        FirebasePaths.getRecentVideoRef().addListenerForSingleValueEvent(new RecentVideoPickListener(fragment, ViewTaoChienDichActivity.class));
    }
}
