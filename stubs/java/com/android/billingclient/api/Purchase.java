// Stand-in for the Google Play Billing library 1.x (not served by any registry): an owned purchase.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase described by its JSON (the sku is under "productId") and signature. */
public class Purchase {
    private final String originalJson;
    private final String signature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        new JSONObject(jsonPurchaseInfo); // reject malformed JSON up front
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
    }

    public String getSku() {
        try {
            return new JSONObject(originalJson).optString("productId");
        } catch (JSONException e) {
            return "";
        }
    }
}
