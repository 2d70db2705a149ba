/*
 * Handles choosing the subscribe type: closes the fragment's shared type dialog and reads the
 * user's recent videos once, so the picker that follows opens SubTaoChienDichActivity.
 */
package milevik.uchannel;

import android.view.View;

import milevik.uchannel.subviewlike.SubTaoChienDichActivity;
import milevik.uchannel.util.FirebasePaths;

final class SubTypeClickListener implements View.OnClickListener {
    private SubCampaignFragment fragment;

    SubTypeClickListener(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.typeDialog.dismiss();
        FirebasePaths.getRecentVideoRef().addListenerForSingleValueEvent(new RecentVideoPickListener(fragment, SubTaoChienDichActivity.class));
    }
}
