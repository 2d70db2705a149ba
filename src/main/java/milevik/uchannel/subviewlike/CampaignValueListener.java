/*
 * Firebase value listener that maps each snapshot to a ViewCampaign, passes it to the activity's
 * adapter and refreshes the adapter. A snapshot that deserializes to null, such as a missing node,
 * is ignored, so the previously shown campaign stays. Cancellation is ignored as well.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.ViewCampaign;

final class CampaignValueListener implements ValueEventListener {
    private ViewChiTietChienDichActivity activity;

    CampaignValueListener(ViewChiTietChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // This method is called once with the initial value and again whenever data is data is updated.
        ViewCampaign campaign = snapshot.getValue(ViewCampaign.class);
        // Null means no data at the node; the adapter is left untouched rather than cleared.
        if (campaign != null) {
            activity.adapter.setCampaign(campaign);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
