package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.text.SimpleDateFormat;

import milevik.uchannel.model.CountToday;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;

/**
 * Counts one more like today in account/<uid>/liked/today; a new day starts again at 1.
 */
final class LikedTodayTransaction implements Transaction.Handler {

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        String today = new SimpleDateFormat(IntentExtras.DATE_FORMAT).format(MonotonicDateClock.getInstance().getCurrentDate());
        CountToday countToday = mutableData.getValue(CountToday.class);
        if (countToday == null || !today.equals(countToday.getToday())) {
            countToday = new CountToday();
            countToday.setToday(today);
        }
        countToday.setCount(countToday.getCount() + 1L);
        mutableData.setValue(countToday);
        return Transaction.success(mutableData);
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
    }
}
