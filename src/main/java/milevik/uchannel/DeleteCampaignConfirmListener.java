package milevik.uchannel;

import android.content.DialogInterface;

import milevik.uchannel.util.FirebasePaths;

final class DeleteCampaignConfirmListener implements DialogInterface.OnClickListener {
    private CampaignMenuClickListener menuListener;
    DeleteCampaignConfirmListener(CampaignMenuClickListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The position is read when the user confirms, not when the menu opened. The campaigns ref
        // uses the pair's first value, and the other two refs use the second value's key.
        FirebasePaths.getCampaignsRef().child(menuListener.owner.adapter.campaigns.get(menuListener.position).first).removeValue();
        FirebasePaths.getViewCampaignsRef().child(menuListener.owner.adapter.campaigns.get(menuListener.position).second.getKey()).removeValue();
        FirebasePaths.getLogViewRef().child(menuListener.owner.adapter.campaigns.get(menuListener.position).second.getKey()).removeValue();
    }
}
