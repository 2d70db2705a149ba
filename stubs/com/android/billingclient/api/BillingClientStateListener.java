// Stand-in for the Play Billing Library 1.x BillingClientStateListener (billing service, 1.x not served).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
