/*
 * Sells coin packages and VIP subscriptions through two billing connections opened in onCreate.
 * One is a BillingClient connected with a SkuDetailsLoader, the other is the bound in-app billing
 * service used alongside an IabHelper. A button press maps to a product id and item type, then buy
 * launches the helper's purchase flow with the user's uid as developer payload, and the result
 * comes back through onActivityResult. rewardPurchase records a coin package with its coin amount
 * in the verify-purchase node. onDestroy closes both connections and nulls the helper, and the
 * listeners and onActivityResult check for that.
 */
package milevik.uchannel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.vending.billing.IInAppBillingService;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import milevik.uchannel.model.LogPurchase;
import milevik.uchannel.util.FirebasePaths;
import milevik.uchannel.util.IntentExtras;
import milevik.uchannel.util.billing.AsyncOperationInProgressException;
import milevik.uchannel.util.billing.ConsumeListener;
import milevik.uchannel.util.billing.IabHelper;
import milevik.uchannel.util.billing.IabResult;
import milevik.uchannel.util.billing.Inventory;
import milevik.uchannel.util.billing.InventoryListener;
import milevik.uchannel.util.billing.PurchaseInfo;

/**
 * The store: coin packages and VIP subscriptions. Prices come from the billing library, purchases go
 * through the IAB helper with the user's uid as payload. With the VIP extra only the subscriptions show.
 */
public class MuaHangActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code handed to launchPurchaseFlow, so the store's result returns to onActivityResult
     * carrying this value.
     */
    private static final int PURCHASE_REQUEST = 10001;

    IInAppBillingService billingService;
    /**
     * Gates buy: while false, a press only shows the failure toast and no purchase flow starts.
     */
    boolean billingReady;
    /**
     * Set to null in onDestroy, so code that can run afterwards, such as the consume listener and
     * onActivityResult, checks for null before using it.
     */
    IabHelper purchaseHelper;
    FirebaseUser currentUser;
    TextView priceWeekly, priceMonthly, price3Month;
    TextView weeklyDescription, monthlyDescription, threeMonthDescription;
    TextView priceMiniPackage, priceSmallPackage, priceLargePackage, priceHugePackage, priceMaxPackage;
    /**
     * Handed to consumeAsync by consumeListener; it is built with this activity, so it can reach
     * the activity's methods once a consume finishes.
     */
    InventoryListener inventoryListener = new ConsumeFinishedListener(this);
    /**
     * A coin package bought but not yet consumed (e.g. the app closed before) is consumed and paid now,
     * if it passes the purchase path's checks: the signed-in user's uid as payload and a store order id.
     */
    ConsumeListener consumeListener = new ConsumeListener() {
        @Override
        public void onResult(IabResult result, Inventory inventory) {
            // A failed inventory query, a helper already destroyed or a signed-out user ends the
            // check without consuming anything.
            if (result.isFailure() || purchaseHelper == null || currentUser == null) {
                return;
            }
            // Only the five coin packages are checked, never the subscriptions. The loop returns
            // after the first match, so at most one package is consumed per call and a second
            // leftover package waits for a later query.
            for (String sku : new String[]{"uchannel.minipackage", "uchannel.smallpackage", "uchannel.largepackage", "uchannel.hugepackage", "uchannel.maxpackage"}) {
                PurchaseInfo purchase = inventory.getPurchase(sku);
                // A purchase whose payload is another account's uid, or whose order id lacks
                // "GPA.33", is skipped and stays unconsumed.
                if (purchase != null && currentUser.getUid().equals(purchase.getDeveloperPayload())
                        && purchase.getOrderId().contains("GPA.33")) {
                    try {
                        // If consumeAsync throws AsyncOperationInProgressException, the trace is
                        // printed and the loop still returns, so the purchase stays unconsumed
                        // until a later inventory query.
                        purchaseHelper.consumeAsync(purchase, inventoryListener);
                    } catch (AsyncOperationInProgressException e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        }
    };
    /**
     * Connection for the bound in-app billing service; onDestroy unbinds it.
     */
    private ServiceConnection serviceConnection = new BillingServiceConnection2(this);
    private BillingClient billingClient;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mua_hang);
        // Null when nobody is signed in; buy then refuses and the consume listener skips every
        // purchase.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a purchase flow is pending; only
        // hideLoading closes it.
        progressDialog.setCancelable(false);

        priceMiniPackage = findViewById(R.id.btn_buy_mini);
        priceSmallPackage = findViewById(R.id.btn_buy_small);
        priceLargePackage = findViewById(R.id.btn_buy_large);
        priceHugePackage = findViewById(R.id.btn_buy_huge);
        priceMaxPackage = findViewById(R.id.btn_buy_max);
        priceWeekly = findViewById(R.id.btn_vip_weekly);
        priceMonthly = findViewById(R.id.btn_vip_monthly);
        price3Month = findViewById(R.id.btn_vip_3months);
        weeklyDescription = findViewById(R.id.txt_weekly_description);
        monthlyDescription = findViewById(R.id.txt_monthly_description);
        threeMonthDescription = findViewById(R.id.txt_3months_description);
        // All eight price views also act as buy buttons and route through onClick.
        for (View button : new View[]{priceMiniPackage, priceSmallPackage, priceLargePackage, priceHugePackage, priceMaxPackage, priceWeekly, priceMonthly, price3Month}) {
            button.setOnClickListener(this);
        }
        findViewById(R.id.btn_close).setOnClickListener(new PurchaseCloseClickListener(this));

        Intent intent = getIntent();
        // Either extra hides the coin packages, so only the subscriptions remain.
        if (intent.getBooleanExtra(IntentExtras.VIP_PURCHASE, false) || intent.getBooleanExtra(IntentExtras.EXTRA_PURCHASE_FLAG, false)) {
            findViewById(R.id.coin_layout).setVisibility(View.GONE);
        }

        // Connected once here and ended in onDestroy; both its purchase listener and its
        // connection listener hold this activity.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchaseStateListenerStub(this)).build();
        billingClient.startConnection(new SkuDetailsLoader(this, billingClient));

        // The package must be set: from Android 5.0 on, bindService throws for an implicit service
        // intent.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Setup runs asynchronously, and its outcome goes to the setup listener, which holds this
        // activity.
        purchaseHelper = new IabHelper(this);
        purchaseHelper.startSetup(new BillingSetupListener2(this));
    }

    @Override
    public final void onClick(View v) {
        // The coin packages are consumable in-app items and the three VIP plans are subscriptions.
        // Any other view id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_buy_mini:
                buy("uchannel.minipackage", IabHelper.ITEM_TYPE_INAPP);
                break;
            case R.id.btn_buy_small:
                buy("uchannel.smallpackage", IabHelper.ITEM_TYPE_INAPP);
                break;
            case R.id.btn_buy_large:
                buy("uchannel.largepackage", IabHelper.ITEM_TYPE_INAPP);
                break;
            case R.id.btn_buy_huge:
                buy("uchannel.hugepackage", IabHelper.ITEM_TYPE_INAPP);
                break;
            case R.id.btn_buy_max:
                buy("uchannel.maxpackage", IabHelper.ITEM_TYPE_INAPP);
                break;
            case R.id.btn_vip_weekly:
                buy("uchannel.vipweekly", IabHelper.ITEM_TYPE_SUBS);
                break;
            case R.id.btn_vip_monthly:
                buy("uchannel.monthly", IabHelper.ITEM_TYPE_SUBS);
                break;
            case R.id.btn_vip_3months:
                buy("uchannel.3months", IabHelper.ITEM_TYPE_SUBS);
                break;
        }
    }

    private void buy(String sku, String itemType) {
        // The helper must be ready to launch a flow, and the uid is required as the payload.
        if (!billingReady || currentUser == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.mua_that_bai), Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the launch and kept until hideLoading runs.
        progressDialog.show();
        // The uid as developer payload lets the consume check match a leftover purchase to this
        // account.
        purchaseHelper.launchPurchaseFlow(this, sku, itemType, PURCHASE_REQUEST, new PurchaseFinishedListener(this), currentUser.getUid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets the first chance at each result. Only a result it does not take, or any
        // result after onDestroy has nulled it, goes to the default handling.
        if (purchaseHelper == null || !purchaseHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called unconditionally from onDestroy as well. Dismissing a dialog that is not showing does
     * nothing.
     */
    final void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * Writes the consumed coin package with its coin amount to verifyPurchaseAndroidNew, where the
     * server checks it and credits the buyer.
     */
    final void rewardPurchase(PurchaseInfo info, long coin) {
        // For a package worth 500 coins, this pushes uid, order id, sku, purchase time boxed as a
        // Long, token and 500 under a new push key. It reads currentUser's uid, so it expects a
        // signed-in user.
        FirebasePaths.getVerifyPurchaseRef().push().setValue(new LogPurchase(currentUser.getUid(), info.getOrderId(), info.getSku(), Long.valueOf(info.getPurchaseTime()), info.getToken(), coin));
        // The coin amount fills the placeholder in the nhan_duoc_coin string.
        Toast.makeText(getApplicationContext(), String.format(getString(R.string.nhan_duoc_coin), coin), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so it does not outlive the activity's window.
        hideLoading();
        billingClient.endConnection();
        unbindService(serviceConnection);
        purchaseHelper.dispose();
        // Nulled after dispose, so late callbacks and onActivityResult see that the helper is
        // gone.
        purchaseHelper = null;
        super.onDestroy();
    }
}
