// Stand-in for the Play Store's in-app billing v3 service (billing service, not reachable here), answering
// unpaid: billing is supported, the account owns nothing and every purchase flow ends as cancelled by the
// user. Only a test's own setPurchase call, which the real store does not have, makes a purchase exist. The
// host binds it for the intent action "com.android.vending.billing.InAppBillingService.BIND", package
// "com.android.vending".
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayStoreBillingStandIn extends IInAppBillingService.Stub {
    /** The app's products as the store lists them: sku -> {type, price}. */
    public static final Map<String, String[]> SKUS = new HashMap<>();

    static {
        SKUS.put("uchannel.vipweekly", new String[]{"subs", "$1.99"});
        SKUS.put("uchannel.monthly", new String[]{"subs", "$4.99"});
        SKUS.put("uchannel.3months", new String[]{"subs", "$11.99"});
        SKUS.put("uchannel.minipackage", new String[]{"inapp", "$0.99"});
        SKUS.put("uchannel.smallpackage", new String[]{"inapp", "$2.99"});
        SKUS.put("uchannel.largepackage", new String[]{"inapp", "$9.99"});
        SKUS.put("uchannel.hugepackage", new String[]{"inapp", "$19.99"});
        SKUS.put("uchannel.maxpackage", new String[]{"inapp", "$49.99"});
    }

    private final Context context;
    /** sku -> {purchase token, purchase data JSON}. */
    private final Map<String, String[]> purchases = new LinkedHashMap<>();

    public PlayStoreBillingStandIn(Context context) {
        this.context = context;
    }

    /**
     * Test hook, not in the real store: the account owns this purchase (getPurchases lists it until it is
     * consumed with its token), and a purchase flow for sku answers OK with it.
     */
    public synchronized void setPurchase(String sku, String orderId, String token, String payload) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderId", orderId);
        data.put("productId", sku);
        data.put("purchaseTime", System.currentTimeMillis());
        data.put("developerPayload", payload);
        data.put("purchaseToken", token);
        purchases.put(sku, new String[]{token, new JSONObject(data).toString()});
    }

    private static String typeOf(String sku) {
        return SKUS.containsKey(sku) ? SKUS.get(sku)[0] : "inapp";
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    /** The buy intent is also the result the store sends back: its extras hold the purchase data. */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle bundle = new Bundle();
        String[] purchase = purchases.get(sku);
        bundle.putInt("RESPONSE_CODE", purchase == null ? 1 : 0);
        if (purchase != null) {
            Intent result = new Intent("com.android.vending.billing.PURCHASE")
                    .putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", purchase[1]);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, result,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        for (Map.Entry<String, String[]> e : purchases.entrySet()) {
            if (typeOf(e.getKey()).equals(type)) {
                data.add(e.getValue()[1]);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return purchases.values().removeIf(p -> p[0].equals(purchaseToken)) ? 0 : 8;
    }
}
