// Stand-in for the Google Play Billing library 1.x (not served by any registry): always answers "not paid".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing client without a store. Connecting always succeeds, every asked-for sku is listed with
 * the price {@link #PRICE}, a purchase flow ends with USER_CANCELED, and the purchase history is
 * empty. All answers arrive on the main thread.
 */
public class BillingClient {

    /** Response codes. */
    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    static final String PRICE = "99 \u20BD";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Purchase> OWNED = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, whereas the real library's builder keeps it to reach the
        // Play Store billing service.
        return new Builder();
    }

    private static List<Purchase> owned() {
        synchronized (OWNED) {
            return new ArrayList<>(OWNED);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, PRICE));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(BillingResponse.OK, details);
            }
        });
    }

    /** Starts the (absent) purchase UI; the outcome goes to the PurchasesUpdatedListener. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        boolean owned = false;
        for (Purchase p : owned()) {
            if (p.getSku().equals(params.getSku())) {
                owned = true;
            }
        }
        final int code = owned ? BillingResponse.ITEM_ALREADY_OWNED : BillingResponse.USER_CANCELED;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPurchasesUpdated(code, null);
                }
            }
        });
        return BillingResponse.OK;
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener responseListener) {
        final List<Purchase> history = owned();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onPurchaseHistoryResponse(BillingResponse.OK, history);
            }
        });
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here, whereas the real 1.x builder throws
            // IllegalArgumentException without one.
            return new BillingClient(listener);
        }
    }
}
