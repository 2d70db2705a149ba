/*
 * Receives a single read of a referred user's name for one row and passes it through the adapter's
 * nameBinder to that row's view holder.
 */
package milevik.uchannel;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class ReferralNameValueListener implements ValueEventListener {
    private ReferralAdapter adapter;
    private ReferralViewHolder holder;

    ReferralNameValueListener(ReferralAdapter adapter, ReferralViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // A missing name comes back as null and is passed to the binder unchanged.
        String name = dataSnapshot.getValue(String.class);
        this.adapter.nameBinder.bindName(this.holder, name);
    }

    /**
     * A cancelled read is ignored, so the row keeps whatever name it already showed.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
