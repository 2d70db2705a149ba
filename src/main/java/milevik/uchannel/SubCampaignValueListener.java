/*
 * Receives one sub-campaign record from Firebase and hands it to the adapter's binder, which fills
 * the given view holder. The index picks the adapter's campaign entry, which is used here only in
 * a log line.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import milevik.uchannel.model.SubCampaign;

final class SubCampaignValueListener implements ValueEventListener {
    private CampaignListAdapter owner;
    private int index;
    private CampaignViewHolder target;

    SubCampaignValueListener(CampaignListAdapter owner, int index, CampaignViewHolder target) {
        this.owner = owner;
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        SubCampaign subCampaign = dataSnapshot.getValue(SubCampaign.class);
        Log.d("Binh", "subCampaign key: " + dataSnapshot.getKey());
        // A null value means the node holds no data, for example after removal. In that case the
        // holder is left as it is, and only the snapshot key and the campaign entry's key are
        // logged.
        if (subCampaign == null) {
            Log.d("Binh", "delete: " + dataSnapshot.getKey() + " / " + owner.campaigns.get(index).second.getKey());
        } else {
            owner.binder.onCampaignsReady(target, subCampaign, null, null);
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        Log.e("Binh", "Error occurred: " + databaseError.getMessage());
    }
}
