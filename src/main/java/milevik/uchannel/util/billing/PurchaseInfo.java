/*
 * Holds one purchase: the constructor parses the JSON once into fields, the getters return them,
 * and toString shows the item type with the raw JSON.
 */
package milevik.uchannel.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase, parsed from the purchase data JSON the billing service returns.
 */
public class PurchaseInfo {
    private String itemType;
    private String json;
    private String orderId;
    private String sku;
    private long purchaseTime;
    private String developerPayload;
    private String token;

    /**
     * Throws JSONException unless json is a JSON object; the opt getters give an empty string or 0
     * for absent keys, so a missing field does not throw.
     */
    PurchaseInfo(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        // The sku is read from the productId key.
        sku = o.optString("productId");
        purchaseTime = o.optLong("purchaseTime");
        developerPayload = o.optString("developerPayload");
        token = o.optString("purchaseToken");
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "PurchaseInfo(type:" + itemType + "):" + json;
    }
}
