/*
 * Feeds each SubCampaign value from the database into SubChiTietChienDichActivity's adapter and
 * asks it to redraw. An empty snapshot yields null and is skipped, so the last shown campaign
 * stays; cancellations are ignored.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.SubCampaign;

final class SubCampaignValueListener implements ValueEventListener {

    private SubChiTietChienDichActivity activity;

    SubCampaignValueListener(SubChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        SubCampaign c = dataSnapshot.getValue(SubCampaign.class);
        if (c == null) return;
        activity.adapter.setCampaign(c);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

}
