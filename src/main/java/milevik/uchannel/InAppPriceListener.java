/*
 * Receives price details for the five one-time packages queried by SkuDetailsLoader and writes
 * each store price into the matching price view of the loader's activity.
 */
package milevik.uchannel;

import java.util.List;

final class InAppPriceListener implements com.android.billingclient.api.SkuDetailsResponseListener {
    private SkuDetailsLoader loader;

    InAppPriceListener(SkuDetailsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSkuDetailsResponse(int responseCode, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
        // Any exception, including one from a null list, is caught and printed, so prices set
        // before it stay shown and the rest stay as they were.
        try {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                com.android.billingclient.api.SkuDetails skuDetails = skuDetailsList.get(i);
                // The response code is not checked; only the list contents decide what is shown,
                // and SKUs outside the five are skipped.
                String price = skuDetails.getPrice();
                if (skuDetails.getSku().equals("uchannel.minipackage")) {
                    loader.activity.priceMiniPackage.setText(price);
                } else if (skuDetails.getSku().equals("uchannel.smallpackage")) {
                    loader.activity.priceSmallPackage.setText(price);
                } else if (skuDetails.getSku().equals("uchannel.largepackage")) {
                    loader.activity.priceLargePackage.setText(price);
                } else if (skuDetails.getSku().equals("uchannel.hugepackage")) {
                    loader.activity.priceHugePackage.setText(price);
                } else if (skuDetails.getSku().equals("uchannel.maxpackage")) {
                    loader.activity.priceMaxPackage.setText(price);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
