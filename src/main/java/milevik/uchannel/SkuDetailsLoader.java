package milevik.uchannel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the prices of the subscription and in-app SKUs and shows them in {@link MuaHangActivity}.
 */
class SkuDetailsLoader implements com.android.billingclient.api.j, com.android.billingclient.api.u {
    /**
     * The billing client used to query the SKU details
     */
    private com.android.billingclient.api.c billingClient;
    final MuaHangActivity activity;

    SkuDetailsLoader(MuaHangActivity activity, com.android.billingclient.api.c billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    /**
     * Queries the details of the subscription SKUs and of the in-app SKUs
     */
    @Override
    public final void a() {
        List<String> skuList = new ArrayList<>();
        skuList.add("uchannel.vipweekly");
        skuList.add("uchannel.monthly");
        skuList.add("uchannel.3months");
        com.android.billingclient.api.t params = com.android.billingclient.api.s.c();
        params.a(skuList).a("subs");
        billingClient.a(params.a(), this);

        skuList = new ArrayList<>();
        skuList.add("uchannel.minipackage");
        skuList.add("uchannel.smallpackage");
        skuList.add("uchannel.largepackage");
        skuList.add("uchannel.hugepackage");
        skuList.add("uchannel.maxpackage");
        params = com.android.billingclient.api.s.c();
        params.a(skuList).a("inapp");
        billingClient.a(params.a(), new InAppPriceListener(this));
    }

    /**
     * Called with the loaded subscription SKU details
     * @param skuDetailsList the loaded SKU details
     */
    @Override
    public void a(List<com.android.billingclient.api.q> skuDetailsList) {
        try {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                com.android.billingclient.api.q skuDetails = skuDetailsList.get(i);
                String price = skuDetails.b();
                if (skuDetails.a().equals("uchannel.vipweekly")) {
                    this.activity.priceWeekly.setText(price);
                    this.activity.weeklyDescription.setText(String.format(this.activity.getString(R.string.weekly_description), price));

                } else if (skuDetails.a().equals("uchannel.monthly")) {
                    this.activity.priceMonthly.setText(price);
                    this.activity.monthlyDescription.setText(String.format(this.activity.getString(R.string.monthly_description), price));

                } else if (skuDetails.a().equals("uchannel.3months")) {
                    this.activity.price3Month.setText(price);
                    this.activity.threeMonthDescription.setText(String.format(this.activity.getString(R.string.three_month_description), price));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
