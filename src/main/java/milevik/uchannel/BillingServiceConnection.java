/*
 * Keeps the activity's billingService field in step with the billing service binding. It gets the
 * service interface built from the binder on connect and goes back to null on disconnect, so
 * callers must check it for null before use.
 */
package milevik.uchannel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection
        implements ServiceConnection {
    private MainActivity activity;

    BillingServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.billingService = IInAppBillingService.Stub.asInterface(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.billingService = null;
    }
}
