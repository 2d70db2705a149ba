package milevik.uchannel.model;

/**
 * Database model of a coin reward (or penalty) entry in account/<uid>/logAdsReward.
 */
public class LogAdsReward {
    public long coin;
    public Object time;

    public LogAdsReward() {
    }

    public LogAdsReward(long coin, Object time) {
        this.coin = coin;
        this.time = time;
    }
}
