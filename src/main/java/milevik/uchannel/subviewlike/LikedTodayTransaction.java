/*
 * Transaction handler that keeps a per-day like counter. doTransaction reads the stored
 * CountToday, swaps it for a fresh one when it is missing or belongs to another day, adds one and
 * writes it back. The completion result is ignored.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.CountToday;

/**
 * Counts one more like today in account/<uid>/liked/today; a new day starts again at 1.
 */
final class LikedTodayTransaction implements Transaction.Handler {

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        // A new CountToday starts on today.
        CountToday today = new CountToday();
        CountToday countToday = mutableData.getValue(CountToday.class);
        // Example: a stored count of 4 for today becomes 5, while a count from another day is
        // dropped and counting restarts from the fresh object.
        if (countToday == null || !today.getToday().equals(countToday.getToday())) {
            countToday = today;
        }
        countToday.setCount(countToday.getCount() + 1L);
        mutableData.setValue(countToday);
        return Transaction.success(mutableData);
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
    }
}
