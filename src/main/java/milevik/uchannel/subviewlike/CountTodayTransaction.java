/*
 * Adds one to the per-day counter inside a Firebase transaction, writing the fragment's countToday
 * object back as the new node value. It expects fragment.countToday to be non-null with its today
 * field set, as CountTodayListener leaves it, since that field decides whether the stored count
 * continues or restarts.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import milevik.uchannel.model.CountToday;

final class CountTodayTransaction implements Transaction.Handler {
    private SubscribeFragment fragment;


    CountTodayTransaction(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        CountToday countToday = mutableData.getValue(CountToday.class);
        // With no stored node the local count is bumped, e.g. 0 after a rollover becomes 1.
        if (countToday == null) {
            fragment.countToday.setCount(fragment.countToday.getCount() + 1L);
            mutableData.setValue(fragment.countToday);
            return Transaction.success(mutableData);
        }

        // On the same day the stored count wins over the local copy, e.g. stored 4 gives 5 even if
        // the local count said 2.
        if (countToday.getToday().equals(fragment.countToday.getToday())) {
            fragment.countToday.setCount(countToday.getCount() + 1L);
            mutableData.setValue(fragment.countToday);
            return Transaction.success(mutableData);
        } else {
            // A different stored day means this is the first count of the local day, so it
            // restarts at 1.
            fragment.countToday.setCount(1L);
            mutableData.setValue(fragment.countToday);
            return Transaction.success(mutableData);
        }

    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

    }
}
