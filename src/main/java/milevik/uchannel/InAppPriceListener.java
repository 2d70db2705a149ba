package milevik.uchannel;

import java.util.List;

final class InAppPriceListener implements com.android.billingclient.api.u {
    private SkuDetailsLoader loader;

    InAppPriceListener(SkuDetailsLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void a(List<com.android.billingclient.api.q> skuDetailsList) {
        try {
            for (int i = 0; i < skuDetailsList.size(); i++) {
                com.android.billingclient.api.q skuDetails = skuDetailsList.get(i);
                String price = skuDetails.b();
                if (skuDetails.a().equals("uchannel.minipackage")) {
                    loader.activity.priceMiniPackage.setText(price);
                } else if (skuDetails.a().equals("uchannel.smallpackage")) {
                    loader.activity.priceSmallPackage.setText(price);
                } else if (skuDetails.a().equals("uchannel.largepackage")) {
                    loader.activity.priceLargePackage.setText(price);
                } else if (skuDetails.a().equals("uchannel.hugepackage")) {
                    loader.activity.priceHugePackage.setText(price);
                } else if (skuDetails.a().equals("uchannel.maxpackage")) {
                    loader.activity.priceMaxPackage.setText(price);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
