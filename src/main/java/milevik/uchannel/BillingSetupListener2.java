/*
 * Handles the end of billing setup for MuaHangActivity. It records in billingReady whether setup
 * succeeded and, only on success, starts an inventory query whose results go to the activity's
 * consumeListener.
 */
package milevik.uchannel;

import android.util.Log;

import milevik.uchannel.util.billing.AsyncOperationInProgressException;
import milevik.uchannel.util.billing.IabResult;
import milevik.uchannel.util.billing.IabSetupListener;

final class BillingSetupListener2 implements IabSetupListener {
    private MuaHangActivity activity;

    BillingSetupListener2(MuaHangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.d("Khang", "In-app Billing setup failed: " + result);
            // On failure billingReady is false and no inventory query is started.
            this.activity.billingReady = false;
        } else {
            this.activity.billingReady = true;
            // Hooray, IAB is fully set up!
            Log.d("Khang", "In-app Billing is set up OK");
            try {
                // Runs only after setup succeeded; if another async billing call is still running,
                // the helper throws and the query is only logged, not retried.
                this.activity.purchaseHelper.queryInventoryAsync(this.activity.consumeListener);
            } catch (AsyncOperationInProgressException exact) {
                Log.e("Khang", "Error querying inventory. Another async operation in progress.");
            }
        }
    }
}
