/*
 * Accepts purchase updates from the billing library for MuaHangActivity, but its callback body is
 * empty, so updates change nothing.
 */
package milevik.uchannel;

final class PurchaseStateListenerStub implements com.android.billingclient.api.PurchasesUpdatedListener {
    private MuaHangActivity activity;

    PurchaseStateListenerStub(MuaHangActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchasesUpdated(int responseCode, java.util.List<com.android.billingclient.api.Purchase> purchases) {
    }
}
