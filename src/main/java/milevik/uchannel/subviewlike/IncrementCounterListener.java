package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Raises the unlike counter by reading its current value and passing the value plus one to
 * reference.setValue. For example, a stored 41 gives 42.
 */
final class IncrementCounterListener implements ValueEventListener {
    private CheckUnlikeListTask task;
    private DatabaseReference reference;

    IncrementCounterListener(CheckUnlikeListTask task, DatabaseReference counterReference) {
        this.task = task;
        reference = counterReference;
    }

    public final void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            try {

                // A null value unboxes to a NullPointerException. That is caught, and the counter
                // is left unchanged.
                long total = dataSnapshot.getValue(Long.class).longValue();
                reference.setValue(Long.valueOf(1L + total));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else {

            // When dataSnapshot.exists() is false, the counter starts at 1.
            reference.setValue(Integer.valueOf(1));
        }
    }

    public final void onCancelled(DatabaseError databaseError) {
    }
}
