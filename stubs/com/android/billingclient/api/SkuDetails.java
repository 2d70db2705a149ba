// Stand-in for the Play Billing Library 1.x SkuDetails (billing service, 1.x not served).
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
