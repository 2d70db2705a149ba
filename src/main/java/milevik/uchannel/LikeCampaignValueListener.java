package milevik.uchannel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.LikeCampaign;

/**
 * Fills one campaign row from its like campaign node.
 */
final class LikeCampaignValueListener implements ValueEventListener {
    private CampaignListAdapter owner;
    private CampaignViewHolder target;

    LikeCampaignValueListener(CampaignListAdapter owner, CampaignViewHolder target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        LikeCampaign campaign = dataSnapshot.getValue(LikeCampaign.class);
        if (campaign != null) {
            owner.binder.onCampaignsReady(target, null, null, campaign);
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
