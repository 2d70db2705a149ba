package milevik.uchannel;

import android.view.View;

import milevik.uchannel.subviewlike.LikeTaoChienDichActivity;
import milevik.uchannel.util.FirebasePaths;

final class LikeTypeClickListener implements View.OnClickListener {
    private SubCampaignFragment fragment;

    LikeTypeClickListener(SubCampaignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.typeDialog.dismiss();
        FirebasePaths.getRecentVideoRef().addListenerForSingleValueEvent(new RecentVideoPickListener(fragment, LikeTaoChienDichActivity.class));
    }
}
