/*
 * Maps the node read once to a ViewCampaign and hands it to the adapter's binder together with the
 * row's holder, passing null for the other two campaign arguments.
 */
package milevik.uchannel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.ViewCampaign;

/**
 * Fills one campaign row from its view campaign node.
 */
final class ViewCampaignValueListener implements ValueEventListener {
    private CampaignListAdapter owner;
    private CampaignViewHolder target;

    ViewCampaignValueListener(CampaignListAdapter owner, CampaignViewHolder target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        ViewCampaign campaign = dataSnapshot.getValue(ViewCampaign.class);
        // An absent node maps to null and leaves the row untouched, and a failed read does nothing
        // either.
        if (campaign != null) {
            owner.binder.onCampaignsReady(target, null, campaign, null);
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
