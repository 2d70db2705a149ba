package milevik.uchannel.model;

import java.text.SimpleDateFormat;

import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.MonotonicDateClock;

/**
 * Database model of the per-day counter: how many times today (a date in IntentExtras.DATE_FORMAT).
 */
public class CountToday {
    private long count;
    private String today = new SimpleDateFormat(IntentExtras.DATE_FORMAT).format(MonotonicDateClock.getInstance().getCurrentDate());

    public CountToday() {
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
