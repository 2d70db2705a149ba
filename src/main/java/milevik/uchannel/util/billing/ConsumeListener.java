package milevik.uchannel.util.billing;

/**
 * Receives the result of IabHelper.queryInventoryAsync; inventory is null on failure.
 */
public interface ConsumeListener {
    void onResult(IabResult result, Inventory inventory);
}
