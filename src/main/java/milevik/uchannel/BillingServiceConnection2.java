/*
 * Tracks the binding to the in-app billing service for a MuaHangActivity, writing the bound
 * service interface into the activity's billingService field and clearing it on disconnect.
 */
package milevik.uchannel;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

final class BillingServiceConnection2 implements ServiceConnection {
    private MuaHangActivity activity;

    BillingServiceConnection2(MuaHangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared so any code reading billingService sees null once the connection is lost.
        this.activity.billingService = null;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Converts the raw binder into the generated billing interface and stores it on the
        // activity.
        this.activity.billingService = IInAppBillingService.Stub.asInterface(service);
    }
}
