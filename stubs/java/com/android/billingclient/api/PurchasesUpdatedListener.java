// Stand-in for the Google Play Billing library 1.x (not served by any registry): purchase flow outcome listener.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
