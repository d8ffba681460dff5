// Stand-in for the Google Play Billing library 1.x (not served by any registry): a listed product.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    /** Formatted price, e.g. "99 ₽". */
    public String getPrice() {
        return price;
    }
}
