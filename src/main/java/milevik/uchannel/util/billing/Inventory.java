package milevik.uchannel.util.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases the user owns, by sku.
 */
public class Inventory {
    Map<String, PurchaseInfo> purchases = new HashMap<>();

    public PurchaseInfo getPurchase(String sku) {
        return purchases.get(sku);
    }
}
