/*
 * Reacts to the end of billing helper setup. On failure it only logs the result; on success it
 * starts an asynchronous inventory query whose results go to the activity's iabListener.
 */
package milevik.uchannel;

import android.util.Log;

import milevik.uchannel.util.billing.AsyncOperationInProgressException;
import milevik.uchannel.util.billing.IabResult;
import milevik.uchannel.util.billing.IabSetupListener;

final class BillingSetupListener
        implements IabSetupListener {
    private MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            Log.d("AppLog", "In-app Billing setup failed: " + result);
            return;
        }
        Log.d("AppLog", "In-app Billing is set up OK");
        try {
            // The helper refuses a query while another asynchronous operation runs; that case is
            // only logged, and no retry is scheduled.
            this.activity.billingHelper.queryInventoryAsync(this.activity.iabListener);
            return;
        } catch (AsyncOperationInProgressException e) {
            Log.e("AppLog", "Error querying inventory. Another async operation in progress.");
        }
    }
}
