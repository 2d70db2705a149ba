package milevik.uchannel;

final class PurchaseStateListenerStub implements com.android.billingclient.api.p {
    private MuaHangActivity activity;

    PurchaseStateListenerStub(MuaHangActivity activity) {
        this.activity = activity;
    }
}
