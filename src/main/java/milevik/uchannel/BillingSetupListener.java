package milevik.uchannel;

import android.util.Log;

import milevik.uchannel.util.billing.AsyncOperationException;
import milevik.uchannel.util.billing.BillingResult;
import milevik.uchannel.util.billing.SetupFinishedListener;

final class BillingSetupListener
        implements SetupFinishedListener {
    private MainActivity activity;

    BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Log.d("AppLog", "In-app Billing setup failed: " + result);
            return;
        }
        Log.d("AppLog", "In-app Billing is set up OK");
        try {
            this.activity.billingHelper.queryInventoryAsync(this.activity.iabListener);
            return;
        } catch (AsyncOperationException e) {
            Log.e("AppLog", "Error querying inventory. Another async operation in progress.");
        }
    }
}
