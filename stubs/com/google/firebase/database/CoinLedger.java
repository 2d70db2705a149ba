// Stands in for the service's back end (with the Realtime Database stand-in; the app itself never writes
// account/<uid>/userdata/subCoin): a new log entry credits its coin to the user who earned it, a verified
// coin pack credits its coin to its buyer, and a new campaign debits from its owner the cost its create
// screen charges: (coin + timeR) x order for subscribe and like campaigns, coin x order for view
// campaigns, 9/10 of it for a VIP owner. Only writes made at the entry's own path count (as the app makes
// them, push().setValue); writing a parent node only stores the data.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

final class CoinLedger {

    static void onWrite(String path, Object before, Object after) {
        if (before != null || after == null) {
            return;
        }
        String[] keys = path.split("/");
        Map<?, ?> entry = after instanceof Map ? (Map<?, ?>) after : Collections.emptyMap();
        if (keys.length == 3 && (keys[0].equals("logSub") || keys[0].equals("logView") || keys[0].equals("logLike"))) {
            Object earner = entry.get("subId") != null ? entry.get("subId")
                    : entry.get("viewerId") != null ? entry.get("viewerId") : entry.get("likeId");
            add(earner, entry.get("coin"));
        } else if (keys.length == 4 && keys[0].equals("account") && keys[2].equals("logAdsReward")) {
            add(keys[1], after instanceof Map ? entry.get("coin") : after);
        } else if (keys.length == 2 && keys[0].equals("verifyPurchaseAndroidNew")) {
            add(entry.get("uid"), entry.get("coin"));
        } else if (keys.length == 2 && (keys[0].equals("subCampaigns") || keys[0].equals("viewCampaigns")
                || keys[0].equals("likeCampaigns")) && entry.get("coin") instanceof Number
                && entry.get("order") instanceof Number) {
            long cost = ((Number) entry.get("coin")).longValue();
            if (!keys[0].equals("viewCampaigns") && entry.get("timeR") instanceof Number) {
                cost += ((Number) entry.get("timeR")).longValue();
            }
            cost *= ((Number) entry.get("order")).longValue();
            if (Boolean.TRUE.equals(Store.get("account/" + entry.get("ownId") + "/static/vipAccount"))) {
                cost = cost * 9 / 10;
            }
            add(entry.get("ownId"), -cost);
        }
    }

    private static void add(Object uid, Object coin) {
        if (uid instanceof String && coin instanceof Number) {
            String path = "account/" + uid + "/userdata/subCoin";
            Object balance = Store.get(path);
            Store.write(path, (balance instanceof Number ? ((Number) balance).longValue() : 0L) + ((Number) coin).longValue());
        }
    }
}
