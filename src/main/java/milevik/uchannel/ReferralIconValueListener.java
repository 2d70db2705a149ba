/*
 * Receives a single read of a referred user's photo URL for one row and passes it through the
 * adapter's iconBinder to that row's view holder.
 */
package milevik.uchannel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class ReferralIconValueListener implements ValueEventListener {
    private ReferralAdapter adapter;
    private ReferralViewHolder holder;

    ReferralIconValueListener(ReferralAdapter adapter, ReferralViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // A missing value comes back as null and is passed to the binder unchanged.
        String iconUrl = dataSnapshot.getValue(String.class);
        this.adapter.iconBinder.bindIcon(this.holder, iconUrl);
    }

    /**
     * A cancelled read is ignored, leaving the row's icon as it was.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
