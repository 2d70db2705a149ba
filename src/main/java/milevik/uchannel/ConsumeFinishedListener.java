/*
 * Finishes a consume of a one-time package for MuaHangActivity. It hides the loading indicator,
 * then checks in turn that the purchase helper exists, that the result succeeded and that the
 * order id contains "GPA.33". Only a purchase passing all three checks is rewarded, through the
 * activity's rewardPurchase, with an amount read from Firebase Remote Config by SKU. An order id
 * failing the check sets the value at the blocked reference to true instead.
 */
package milevik.uchannel;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.billing.IabResult;
import milevik.uchannel.util.billing.InventoryListener;
import milevik.uchannel.util.billing.PurchaseInfo;

final class ConsumeFinishedListener implements InventoryListener {
    private MuaHangActivity activity;

    ConsumeFinishedListener(MuaHangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsumeFinished(PurchaseInfo purchaseInfo, IabResult result) {
        // Hidden first so that every early return below still leaves the loading indicator off.
        this.activity.hideLoading();
        // Checked before the result, so a missing helper reports failure even when the consume
        // itself succeeded.
        if (this.activity.purchaseHelper == null) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.mua_that_bai), Toast.LENGTH_SHORT).show();
            Log.d("Khang", "mHelper == null");
            return;
        }

        if (result.isFailure()) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.mua_that_bai), Toast.LENGTH_SHORT).show();
            Log.d("Khang", "result.isFailure()");
            return;
        }

        // An order id without "GPA.33" gets no reward: the blocked reference is set to true and
        // the buy_hack message is shown.
        if (!purchaseInfo.getOrderId().contains("GPA.33")) {
            FirebasePaths.getIsBlockedRef().setValue(true);
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.buy_hack), Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("Khang", "consume: " + purchaseInfo.getSku() + ": " + purchaseInfo.getOrderId());
        // Each of the five SKUs maps to its own remote config key, for example
        // uchannel.smallpackage reads my_channel_purchase_small_new; an SKU matching none of them
        // gives no reward and no message.
        if (purchaseInfo.getSku().equals("uchannel.minipackage")) {
            this.activity.rewardPurchase(purchaseInfo, FirebaseRemoteConfig.getInstance().getLong("my_channel_purchase_mini_new", "configns:firebase"));

        } else if (purchaseInfo.getSku().equals("uchannel.smallpackage")) {
            this.activity.rewardPurchase(purchaseInfo, FirebaseRemoteConfig.getInstance().getLong("my_channel_purchase_small_new", "configns:firebase"));

        } else if (purchaseInfo.getSku().equals("uchannel.largepackage")) {
            this.activity.rewardPurchase(purchaseInfo, FirebaseRemoteConfig.getInstance().getLong("my_channel_purchase_lager_new", "configns:firebase"));

        } else if (purchaseInfo.getSku().equals("uchannel.hugepackage")) {
            this.activity.rewardPurchase(purchaseInfo, FirebaseRemoteConfig.getInstance().getLong("my_channel_purchase_huge_new", "configns:firebase"));

        } else if (purchaseInfo.getSku().equals("uchannel.maxpackage")) {
            this.activity.rewardPurchase(purchaseInfo, FirebaseRemoteConfig.getInstance().getLong("my_channel_purchase_max_new", "configns:firebase"));
        }
    }
}
