/*
 * Parses a store purchase's JSON once, in the constructor, and keeps the raw JSON and the
 * signature beside the fields read from it, so the exact signed text stays available to callers.
 */
package com.zf.a.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON and the store's signature over that JSON.
 * developerPayload is null when the purchase carries none.
 */
public class Purchase {
    private final String itemType;
    private final String sku;
    private final String token;
    private final String originalJson;
    private final String signature;
    String developerPayload;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        // Malformed JSON throws JSONException here, before any field is set, so no half-built
        // Purchase is ever returned.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // optString gives "" rather than null when productId or purchaseToken is missing.
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
        // The null fallback keeps an absent payload apart from an empty one; the field is not
        // final, so code in this package can replace it.
        developerPayload = o.optString("developerPayload", null);
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase(" + itemType + "): " + originalJson;
    }
}
