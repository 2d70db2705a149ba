/*
 * Built by MuaHangActivity.rewardPurchase and pushed as it is. purchaseTime is a boxed Long
 * because the caller wraps the store's purchase time.
 */
package milevik.uchannel.model;

/**
 * Database model of a purchase record; coin is 0 for subscriptions.
 */
public class LogPurchase {
    public String uid;
    public String orderId;
    public String sku;
    public Long purchaseTime;
    public String token;
    public long coin;

    public LogPurchase() {
    }

    public LogPurchase(String uid, String orderId, String sku, Long purchaseTime, String token, long coin) {
        this.uid = uid;
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.token = token;
        this.coin = coin;
    }
}
