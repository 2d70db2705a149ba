/*
 * Feeds each LikeCampaign value from the database into LikeChiTietChienDichActivity's adapter and
 * asks it to redraw. An empty snapshot yields null and is skipped, so the last shown campaign
 * stays; cancellations are ignored.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.LikeCampaign;

final class LikeCampaignListener implements ValueEventListener {
    private LikeChiTietChienDichActivity activity;

    LikeCampaignListener(LikeChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        LikeCampaign c = dataSnapshot.getValue(LikeCampaign.class);
        if (c == null) return;
        activity.adapter.setCampaign(c);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

}
