package milevik.uchannel;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import milevik.uchannel.model.LogPurchase;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.billing.BillingResult;
import milevik.uchannel.util.billing.ConsumeListener;
import milevik.uchannel.util.billing.Inventory;
import milevik.uchannel.util.billing.PurchaseInfo;

final class InventoryQueryListener
        implements ConsumeListener {
    private MainActivity activity;

    InventoryQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(BillingResult result, Inventory inventory) {
        if (this.activity.billingHelper == null) {
            return;
        }
        if (result.isFailure()) {
            return;
        }
        PurchaseInfo weeklyPurchase = inventory.getPurchase("uchannel.vipweekly");
        PurchaseInfo monthlyPurchase = inventory.getPurchase("uchannel.monthly");
        PurchaseInfo threeMonthsPurchase = inventory.getPurchase("uchannel.3months");
        MyChannelApplication.isReady = false;
        FirebaseUser user = FirebaseAuth.getInstance().a();
        // Only purchases carrying a Google Play order id count as an active subscription
        if ((weeklyPurchase != null) && (weeklyPurchase.getOrderId().contains("GPA.33"))) {
            MyChannelApplication.isReady = true;
            if (user != null) {
                FirebasePaths.getSubscriptionAndroidRef().a(new LogPurchase(user.getUid(), weeklyPurchase.getOrderId(), weeklyPurchase.getProductId(), Long.valueOf(weeklyPurchase.getPurchaseTime()), weeklyPurchase.getToken(), 0L));
            }
            Log.d("AppLog", "subscription:" + weeklyPurchase.toString());
        }
        if ((monthlyPurchase != null) && (monthlyPurchase.getOrderId().contains("GPA.33"))) {
            MyChannelApplication.isReady = true;
            if (user != null) {
                FirebasePaths.getSubscriptionAndroidRef().a(new LogPurchase(user.getUid(), monthlyPurchase.getOrderId(), monthlyPurchase.getProductId(), Long.valueOf(monthlyPurchase.getPurchaseTime()), monthlyPurchase.getToken(), 0L));
            }
            Log.d("AppLog", "subscription:" + monthlyPurchase.toString());
        }
        if ((threeMonthsPurchase != null) && (threeMonthsPurchase.getOrderId().contains("GPA.33"))) {
            MyChannelApplication.isReady = true;
            if (user != null) {
                FirebasePaths.getSubscriptionAndroidRef().a(new LogPurchase(user.getUid(), threeMonthsPurchase.getOrderId(), threeMonthsPurchase.getProductId(), Long.valueOf(threeMonthsPurchase.getPurchaseTime()), threeMonthsPurchase.getToken(), 0L));
            }
            Log.d("AppLog", "subscription:" + threeMonthsPurchase.toString());
        }
        try {
            FirebasePaths.getVipAccountRef().a(Boolean.valueOf(MyChannelApplication.isReady));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if ((MyChannelApplication.isReady) && (this.activity.fragmentTwo != null)) {
            this.activity.fragmentTwo.onVipActivated();
        }
    }
}
