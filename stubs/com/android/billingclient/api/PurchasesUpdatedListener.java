// Stand-in for the Play Billing Library 1.x PurchasesUpdatedListener (billing service, 1.x not served).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
