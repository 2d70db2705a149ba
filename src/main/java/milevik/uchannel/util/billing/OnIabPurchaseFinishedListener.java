package milevik.uchannel.util.billing;

/**
 * Receives the result of IabHelper.launchPurchaseFlow; purchase is null on failure.
 */
public interface OnIabPurchaseFinishedListener {
    void onPurchaseFinished(IabResult result, PurchaseInfo purchase);
}
