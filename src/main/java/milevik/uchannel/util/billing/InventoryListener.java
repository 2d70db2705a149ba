package milevik.uchannel.util.billing;

/**
 * Receives the result of IabHelper.consumeAsync.
 */
public interface InventoryListener {
    void onConsumeFinished(PurchaseInfo purchase, IabResult result);
}
