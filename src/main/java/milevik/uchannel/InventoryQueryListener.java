/*
 * Turns a billing inventory query into the app's VIP state. It looks up the weekly, monthly and
 * three-month subscription products and sets the static MyChannelApplication.isReady flag when any
 * of them has a qualifying order id. When a user is signed in, each qualifying purchase is logged
 * under the subscription reference. The final flag is then written to the VIP account node, and
 * for VIP users the second fragment's ad view is hidden.
 */
package milevik.uchannel;

import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import milevik.uchannel.model.LogPurchase;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.billing.ConsumeListener;
import milevik.uchannel.util.billing.IabResult;
import milevik.uchannel.util.billing.Inventory;
import milevik.uchannel.util.billing.PurchaseInfo;

final class InventoryQueryListener
        implements ConsumeListener {
    private MainActivity activity;

    InventoryQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(IabResult result, Inventory inventory) {
        // With no billing helper on the activity, or a failed query, nothing changes: isReady, the
        // database and the ads all stay as they were.
        if (this.activity.billingHelper == null) {
            return;
        }
        if (result.isFailure()) {
            return;
        }
        PurchaseInfo weeklyPurchase = inventory.getPurchase("uchannel.vipweekly");
        PurchaseInfo monthlyPurchase = inventory.getPurchase("uchannel.monthly");
        PurchaseInfo threeMonthsPurchase = inventory.getPurchase("uchannel.3months");
        // Reset before the checks so a flag left from an earlier query cannot survive; any one of
        // the three qualifying purchases sets it back to true.
        MyChannelApplication.isReady = false;
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Only purchases carrying a Google Play order id count as an active subscription
        if ((weeklyPurchase != null) && (weeklyPurchase.getOrderId().contains("GPA.33"))) {
            MyChannelApplication.isReady = true;
            if (user != null) {
                // All three branches write to the same reference, so when several purchases
                // qualify, the three-month one, checked last, is what remains stored.
                FirebasePaths.getSubscriptionAndroidRef().setValue(new LogPurchase(user.getUid(), weeklyPurchase.getOrderId(), weeklyPurchase.getSku(), Long.valueOf(weeklyPurchase.getPurchaseTime()), weeklyPurchase.getToken(), 0L));
            }
            Log.d("AppLog", "subscription:" + weeklyPurchase.toString());
        }
        if ((monthlyPurchase != null) && (monthlyPurchase.getOrderId().contains("GPA.33"))) {
            MyChannelApplication.isReady = true;
            if (user != null) {
                FirebasePaths.getSubscriptionAndroidRef().setValue(new LogPurchase(user.getUid(), monthlyPurchase.getOrderId(), monthlyPurchase.getSku(), Long.valueOf(monthlyPurchase.getPurchaseTime()), monthlyPurchase.getToken(), 0L));
            }
            Log.d("AppLog", "subscription:" + monthlyPurchase.toString());
        }
        if ((threeMonthsPurchase != null) && (threeMonthsPurchase.getOrderId().contains("GPA.33"))) {
            MyChannelApplication.isReady = true;
            if (user != null) {
                FirebasePaths.getSubscriptionAndroidRef().setValue(new LogPurchase(user.getUid(), threeMonthsPurchase.getOrderId(), threeMonthsPurchase.getSku(), Long.valueOf(threeMonthsPurchase.getPurchaseTime()), threeMonthsPurchase.getToken(), 0L));
            }
            Log.d("AppLog", "subscription:" + threeMonthsPurchase.toString());
        }
        try {
            // A NullPointerException here is printed and swallowed, so the ad step below still
            // runs.
            FirebasePaths.getVipAccountRef().setValue(Boolean.valueOf(MyChannelApplication.isReady));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Ads are only hidden here, never shown again; a missing fragmentTwo skips the step.
        if ((MyChannelApplication.isReady) && (this.activity.fragmentTwo != null)) {
            this.activity.fragmentTwo.hideAdView();
        }
    }
}
