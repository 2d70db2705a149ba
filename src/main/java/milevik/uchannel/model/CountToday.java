package milevik.uchannel.model;

/**
 * Database model of the per-day counter: how many times today (a date in IntentExtras.DATE_FORMAT).
 */
public class CountToday {
    private long count;
    private String today;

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
