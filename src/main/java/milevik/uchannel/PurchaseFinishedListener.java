/*
 * Handles the end of a purchase flow for MuaHangActivity. A result must pass three checks in turn:
 * the purchase succeeded with info, the developer payload equals the signed-in user's uid, and the
 * order id contains "GPA.33"; any failure hides the loading indicator and shows a toast. A passing
 * subscription SKU is logged to the database and the VIP flag is written, while any other SKU is
 * handed to the purchase helper to be consumed, with the activity's inventoryListener receiving
 * the result.
 */
package milevik.uchannel;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import milevik.uchannel.model.LogPurchase;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.billing.AsyncOperationInProgressException;
import milevik.uchannel.util.billing.IabResult;
import milevik.uchannel.util.billing.OnIabPurchaseFinishedListener;
import milevik.uchannel.util.billing.PurchaseInfo;

final class PurchaseFinishedListener implements OnIabPurchaseFinishedListener {
    private MuaHangActivity activity;

    PurchaseFinishedListener(MuaHangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(IabResult result, PurchaseInfo info) {
        // info is checked for null here so the later calls on it cannot fail.
        if (result.isFailure() || info == null) {
            this.activity.hideLoading();
            Toast.makeText(this.activity.getApplicationContext(), "Purchase error, Please try again later", Toast.LENGTH_LONG).show();
            Log.d("Khang", "result.isFailure()");
            return;
        }

        // With no current user the check fails outright; otherwise the payload attached to the
        // purchase must equal that user's uid.
        if (this.activity.currentUser == null ? true : !info.getDeveloperPayload().equals(this.activity.currentUser.getUid())) {
            activity.hideLoading();
            Toast.makeText(this.activity.getApplicationContext(), "Error purchasing. Authenticity verification failed.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("Khang", "purchase: " + info.getSku() + ": " + info.getOrderId());

        // Unlike the consume listener, a failing order id here only shows the message and does not
        // set the blocked reference.
        if (!info.getOrderId().contains("GPA.33")) {
            this.activity.hideLoading();
            Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.buy_hack), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // These three are the SKUs SkuDetailsLoader queries as subscriptions; every other SKU
            // takes the consume branch.
            if (info.getSku().equals("uchannel.vipweekly") || info.getSku().equals("uchannel.monthly") || info.getSku().equals("uchannel.3months")) {
                this.activity.hideLoading();
                Toast.makeText(this.activity.getApplicationContext(), this.activity.getString(R.string.update_vip_account_success), Toast.LENGTH_SHORT).show();
                final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // Set before the writes below, so the VIP flag saved to the database on this path
                // is always true.
                MyChannelApplication.isReady = true;
                // Without a signed-in user the purchase log is skipped, but the VIP flag below is
                // still written.
                if (user != null) {

                    // saving the log to the db
                    FirebasePaths.getSubscriptionAndroidRef().setValue(new LogPurchase(
                            user.getUid(),
                            info.getOrderId(),
                            info.getSku(),
                            Long.valueOf(info.getPurchaseTime()),
                            info.getToken(),
                            0L));
                }
                Log.d("Khang", "subscription:" + info.toString());

                // saving vip account to the db
                FirebasePaths.getVipAccountRef().setValue(MyChannelApplication.isReady);

            } else {
                // Loading is not hidden on this path, unlike the subscription branch; if another
                // async billing call is running, consumeAsync throws and the exception is only
                // printed.
                this.activity.purchaseHelper.consumeAsync(info, this.activity.inventoryListener);
            }
        } catch (AsyncOperationInProgressException exact) {
            exact.printStackTrace();
        }
    }
}
