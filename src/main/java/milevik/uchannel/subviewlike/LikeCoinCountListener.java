/*
 * Value listener that shows the coin count from its snapshot in the activity's coinView. A missing
 * node leaves the text unchanged. A value that is not a Long, such as a Double for a decimal
 * number, is dropped by catching ClassCastException. A cancelled read does nothing.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class LikeCoinCountListener implements ValueEventListener {
    private LikeTaoChienDichActivity activity;

    LikeCoinCountListener(LikeTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            try {
                long longValue = ((Long) dataSnapshot.getValue()).longValue();
                this.activity.coinView.setText(String.valueOf(longValue));
            } catch (ClassCastException unused) {
            }
        }
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
