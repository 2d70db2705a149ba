/*
 * Once billing setup finishes, runs two price queries: the three subscription SKUs, answered by
 * this object, and the five one-time packages, answered by InAppPriceListener. Each answer writes
 * store prices, and for subscriptions a description containing the price, into views of the
 * MuaHangActivity that both share. Neither the setup result nor a lost connection changes what is
 * queried.
 */
package milevik.uchannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the prices of the subscription and in-app SKUs and shows them in {@link MuaHangActivity}.
 */
class SkuDetailsLoader implements com.android.billingclient.api.BillingClientStateListener, com.android.billingclient.api.SkuDetailsResponseListener {
    /**
     * The billing client used to query the SKU details
     */
    private com.android.billingclient.api.BillingClient billingClient;
    /**
     * Package-visible so InAppPriceListener can reach the activity's price views.
     */
    final MuaHangActivity activity;

    SkuDetailsLoader(MuaHangActivity activity, com.android.billingclient.api.BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    /**
     * Queries the details of the subscription SKUs and of the in-app SKUs
     */
    @Override
    public final void onBillingSetupFinished(int responseCode) {
        // Runs whatever responseCode is, so both queries are sent even when setup did not succeed.
        List<String> skuList = new ArrayList<>();
        skuList.add("uchannel.vipweekly");
        skuList.add("uchannel.monthly");
        skuList.add("uchannel.3months");
        com.android.billingclient.api.SkuDetailsParams.Builder params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
        // subs and inapp are the billing library's two SKU types, and one params object carries a
        // single type, hence two queries.
        params.setSkusList(skuList).setType("subs");
        billingClient.querySkuDetailsAsync(params.build(), this);

        skuList = new ArrayList<>();
        skuList.add("uchannel.minipackage");
        skuList.add("uchannel.smallpackage");
        skuList.add("uchannel.largepackage");
        skuList.add("uchannel.hugepackage");
        skuList.add("uchannel.maxpackage");
        params = com.android.billingclient.api.SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        // The one-time packages get a separate listener because this object's own response handler
        // only fills subscription views.
        billingClient.querySkuDetailsAsync(params.build(), new InAppPriceListener(this));
    }

    /**
     * A lost connection is ignored; nothing reconnects or queries again here.
     */
    @Override
    public final void onBillingServiceDisconnected() {
    }

    /**
     * Called with the loaded subscription SKU details
     * @param skuDetailsList the loaded SKU details
     */
    @Override
    public void onSkuDetailsResponse(int responseCode, List<com.android.billingclient.api.SkuDetails> skuDetailsList) {
        // A null list or any failure while setting views is caught and printed; views already set
        // keep their prices.
        try {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                com.android.billingclient.api.SkuDetails skuDetails = skuDetailsList.get(i);
                String price = skuDetails.getPrice();
                if (skuDetails.getSku().equals("uchannel.vipweekly")) {
                    this.activity.priceWeekly.setText(price);
                    // Each subscription also gets its description format resource filled with the
                    // same price string.
                    this.activity.weeklyDescription.setText(String.format(this.activity.getString(R.string.weekly_description), price));

                } else if (skuDetails.getSku().equals("uchannel.monthly")) {
                    this.activity.priceMonthly.setText(price);
                    this.activity.monthlyDescription.setText(String.format(this.activity.getString(R.string.monthly_description), price));

                } else if (skuDetails.getSku().equals("uchannel.3months")) {
                    this.activity.price3Month.setText(price);
                    this.activity.threeMonthDescription.setText(String.format(this.activity.getString(R.string.three_month_description), price));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
