/*
 * Talks to the Play Store billing service to list owned items, consume a purchase and run the
 * purchase flow. startSetup binds the service, and onServiceConnected keeps it only if billing
 * version 3 is supported. Later calls check that service is set. Query and consume are posted to a
 * Handler and run in handleMessage, one at a time under asyncInProgress. The purchase flow stores
 * its request code and listener so that handleActivityResult can route the later result. dispose
 * unbinds and drops the pending listener.
 */
package milevik.uchannel.util.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * In-app billing (API version 3) over the Play Store's IInAppBillingService. Results reach the
 * listeners on the main thread; without a bound service every operation reports billing
 * unavailable.
 */
public class IabHelper implements ServiceConnection, Handler.Callback {
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Response codes this helper compares or reports; 0 is success.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    /**
     * The message what values that handleMessage tells apart.
     */
    private static final int QUERY_INVENTORY = 1;
    private static final int CONSUME = 2;

    private Context context;
    /**
     * The Handler uses this object as its callback, so posted messages return to handleMessage.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    private IInAppBillingService service;
    /**
     * Records whether bindService succeeded, so dispose only unbinds a real binding.
     */
    private boolean bound;
    /**
     * Set by startAsync and cleared at the start of handleMessage.
     */
    private boolean asyncInProgress;
    private IabSetupListener setupListener;
    /**
     * State of the one pending purchase flow; a new launch overwrites it.
     */
    private int requestCode;
    private String purchaseItemType;
    private OnIabPurchaseFinishedListener purchaseListener;

    public IabHelper(Context context) {
        // Holds the application context rather than the caller's context, so the binding does not
        // depend on that caller.
        this.context = context.getApplicationContext();
    }

    public void startSetup(IabSetupListener listener) {
        setupListener = listener;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false, the listener hears "unavailable" at once; otherwise
        // onServiceConnected reports later.
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) {
            listener.onSetupFinished(unavailable());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IInAppBillingService.Stub.asInterface(binder);
        int response = RESULT_BILLING_UNAVAILABLE;
        try {
            if (service != null) {
                // Checks API version 3 for in-app items; a non-zero code or RemoteException leaves
                // service null, so every later operation reports billing unavailable.
                response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
            }
        } catch (RemoteException e) {
            response = RESULT_ERROR;
        }
        if (response != RESULT_OK) {
            service = null;
        }
        setupListener.onSetupFinished(new IabResult(response, "Billing setup"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After a disconnect, calls report unavailable until the service connects again.
        service = null;
    }

    public void queryInventoryAsync(ConsumeListener listener) throws AsyncOperationInProgressException {
        startAsync();
        // The work is posted, not run now, so the listener is called after this method has
        // returned.
        handler.obtainMessage(QUERY_INVENTORY, listener).sendToTarget();
    }

    public void consumeAsync(PurchaseInfo purchase, InventoryListener listener) throws AsyncOperationInProgressException {
        startAsync();
        handler.obtainMessage(CONSUME, new Object[]{purchase, listener}).sendToTarget();
    }

    private void startAsync() throws AsyncOperationInProgressException {
        // A second call before handleMessage runs throws, for example consumeAsync right after
        // queryInventoryAsync.
        if (asyncInProgress) {
            throw new AsyncOperationInProgressException("Another async billing operation is in progress.");
        }
        asyncInProgress = true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cleared before the listener runs, so a listener may start another operation from its
        // callback.
        asyncInProgress = false;
        if (msg.what == QUERY_INVENTORY) {
            Inventory inventory = new Inventory();
            IabResult result = queryPurchases(inventory, ITEM_TYPE_INAPP);
            if (result.isSuccess()) {
                // Subscriptions are queried only after in-app items succeed; either failure gives
                // the listener that result and a null inventory.
                result = queryPurchases(inventory, ITEM_TYPE_SUBS);
            }
            ((ConsumeListener) msg.obj).onResult(result, result.isSuccess() ? inventory : null);
        } else {
            Object[] args = (Object[]) msg.obj;
            PurchaseInfo purchase = (PurchaseInfo) args[0];
            ((InventoryListener) args[1]).onConsumeFinished(purchase, consume(purchase));
        }
        return true;
    }

    private IabResult queryPurchases(Inventory inventory, String itemType) {
        if (service == null) {
            return unavailable();
        }
        try {
            Bundle owned = service.getPurchases(3, context.getPackageName(), itemType, null);
            int response = owned.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory");
            }
            // Both item types go into one map keyed by SKU, so a later purchase with the same SKU
            // replaces an earlier one.
            for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                PurchaseInfo purchase = new PurchaseInfo(itemType, data);
                inventory.purchases.put(purchase.getSku(), purchase);
            }
            return new IabResult(RESULT_OK, "Inventory refresh successful");
        } catch (RemoteException | JSONException e) {
            // A single malformed purchase string fails the whole query with RESULT_ERROR.
            return new IabResult(RESULT_ERROR, "Error refreshing inventory: " + e);
        }
    }

    private IabResult consume(PurchaseInfo purchase) {
        if (service == null) {
            return unavailable();
        }
        try {
            // The service's code becomes the result directly, so 0 means consumed.
            return new IabResult(service.consumePurchase(3, context.getPackageName(), purchase.getToken()), "Consume " + purchase.getSku());
        } catch (RemoteException e) {
            return new IabResult(RESULT_ERROR, "Error consuming " + purchase.getSku() + ": " + e);
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String payload) {
        // Without a service, the listener is told at once, with no purchase.
        if (service == null) {
            listener.onPurchaseFinished(unavailable(), null);
            return;
        }
        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, context.getPackageName(), sku, itemType, payload);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != RESULT_OK) {
                listener.onPurchaseFinished(new IabResult(response, "Unable to buy " + sku), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored only after a valid buy intent, just before the intent is started.
            this.requestCode = requestCode;
            purchaseItemType = itemType;
            purchaseListener = listener;
            // The outcome reaches the listener only when this activity passes its result to
            // handleActivityResult.
            activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            purchaseListener = null;
            listener.onPurchaseFinished(new IabResult(RESULT_ERROR, "Failed to start the purchase of " + sku), null);
        }
    }

    /**
     * Passes a purchase result on to the listener of launchPurchaseFlow. Returns false when the
     * result is not for a purchase this helper started.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = purchaseListener;
        // Cleared before any callback, so a repeated result for the same request code returns
        // false.
        purchaseListener = null;
        // Null data counts as an error, while a missing RESPONSE_CODE extra counts as OK. For
        // example, RESULT_CANCELED with code 0 becomes 1, and OK without purchase data becomes 6.
        int response = data != null ? data.getIntExtra("RESPONSE_CODE", RESULT_OK) : RESULT_ERROR;
        String purchaseData = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        if (response == RESULT_OK && resultCode != Activity.RESULT_OK) {
            response = RESULT_USER_CANCELED;
        }
        if (response == RESULT_OK && purchaseData == null) {
            response = RESULT_ERROR;
        }
        if (response != RESULT_OK) {
            listener.onPurchaseFinished(new IabResult(response, "Purchase failed"), null);
            return true;
        }
        try {
            listener.onPurchaseFinished(new IabResult(RESULT_OK, "Purchase successful"), new PurchaseInfo(purchaseItemType, purchaseData));
        } catch (JSONException e) {
            // Purchase data that cannot be parsed is reported as an error with no purchase.
            listener.onPurchaseFinished(new IabResult(RESULT_ERROR, "Failed to parse purchase data"), null);
        }
        return true;
    }

    public void dispose() {
        // Unbinds only a successful binding, so a second dispose does nothing more than clear the
        // fields.
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        service = null;
        purchaseListener = null;
    }

    private static IabResult unavailable() {
        return new IabResult(RESULT_BILLING_UNAVAILABLE, "Billing service unavailable");
    }
}
