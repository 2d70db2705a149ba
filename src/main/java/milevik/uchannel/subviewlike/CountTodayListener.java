/*
 * Loads the stored daily counter into the fragment's shared countToday field. When its stored day
 * differs from the current formatted date, it rolls the counter over to today with a count of
 * zero; that reset lives only in the fragment until CountTodayTransaction writes it.
 */
package milevik.uchannel.subviewlike;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;

import milevik.uchannel.model.CountToday;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;

final class CountTodayListener implements ValueEventListener {
    private SubscribeFragment fragment;
    CountTodayListener(SubscribeFragment subscribeFragment) {
        fragment = subscribeFragment;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // An absent node leaves fragment.countToday as it was.
        if (dataSnapshot.exists()) {
            fragment.countToday = dataSnapshot.getValue(CountToday.class);
            Date now = MonotonicDateClock.getInstance().getCurrentDate();
            SimpleDateFormat dateFormat = new SimpleDateFormat(IntentExtras.DATE_FORMAT);
            String todayString = dateFormat.format(now);
            // Days are compared as formatted text, so any two moments that format to the same
            // string count as the same day.
            if (!fragment.countToday.getToday().equals(todayString)) {
                fragment.countToday.setToday(todayString);
                fragment.countToday.setCount(0L);
            }
        }

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
}
