/*
 * Reads a counter once and writes back the read value plus one, or 1 when the node does not exist;
 * the read and the write are two separate operations.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

final class CounterIncrementListener implements ValueEventListener {
    private UnsubscribeCheckTask task;
    private DatabaseReference countRef;

    CounterIncrementListener(UnsubscribeCheckTask task, DatabaseReference countRef) {
        this.task = task;
        this.countRef = countRef;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        if (dataSnapshot.exists()) {
            try {
                // Unboxing to long throws NullPointerException if getValue yields null; the catch
                // then leaves the counter unchanged.
                long count = dataSnapshot.getValue(Long.class);
                countRef.setValue(count + 1L);
            } catch (NullPointerException n) {
                n.printStackTrace();
            }

        } else {
            // An absent counter is written straight as 1.
            countRef.setValue(1);
        }

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
