// Stand-in for the Play Billing Library 1.x BillingClient (billing service, 1.x not served): it connects,
// answers SKU details from the store stand-in's price table (PlayStoreBillingStandIn) and makes no purchase.
// Callbacks run on the main looper.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.PlayStoreBillingStandIn;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(0));
    }

    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            String[] entry = PlayStoreBillingStandIn.SKUS.get(sku);
            if (entry != null && entry[0].equals(params.getSkuType())) {
                details.add(new SkuDetails(sku, entry[1]));
            }
        }
        handler.post(() -> listener.onSkuDetailsResponse(0, details));
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
