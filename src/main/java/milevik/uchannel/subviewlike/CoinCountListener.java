/*
 * Shows the user's coin count in the activity's coinView each time the watched value changes; a
 * missing node leaves the view as it is.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

final class CoinCountListener implements ValueEventListener {
    private SubTaoChienDichActivity activity;

    CoinCountListener(SubTaoChienDichActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            try {
                // A value that is not a whole number fails the Long cast and is ignored, so the
                // previously shown count stays.
                long amount = (Long) dataSnapshot.getValue();
                activity.coinView.setText(amount + "");
            } catch (ClassCastException ce) {
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

}
