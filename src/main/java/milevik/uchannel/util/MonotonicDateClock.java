package milevik.uchannel.util;

import android.os.SystemClock;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps a date that advances with elapsedRealtime, so device clock changes after setDate do not
 * move it.
 */
public final class MonotonicDateClock {

    private static final MonotonicDateClock instance = new MonotonicDateClock();
    private long baseElapsedMillis;
    private Date date;

    /**
     * Obtain MonotonicDateClock instance - singleton
     * @return MonotonicDateClock instance
     */
    public static MonotonicDateClock getInstance() {
        return instance;
    }

    /**
     * @return Current date object
     */
    public final Date getCurrentDate() {
        if (date == null) {
            // Until setDate is called, this falls back to the device's current time.
            return Calendar.getInstance(Locale.ENGLISH).getTime();
        }
        // Adds the time elapsed since the last read, then rebases. 12:00:00 plus 1500 ms gives
        // 12:00:01.5. The same Date object is changed and returned on every call.
        date.setTime(date.getTime() + (SystemClock.elapsedRealtime() - baseElapsedMillis));
        baseElapsedMillis = SystemClock.elapsedRealtime();
        return date;
    }

    /**
     * Set new date object to monotonic clock
     * @param date object
     */
    public final void setDate(Date date) {
        // The passed Date is kept and changed on later reads, not copied.
        baseElapsedMillis = SystemClock.elapsedRealtime();
        this.date = date;
    }

}
