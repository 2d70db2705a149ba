// Stand-in for the Play Billing Library 1.x SkuDetailsResponseListener (billing service, 1.x not served).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
