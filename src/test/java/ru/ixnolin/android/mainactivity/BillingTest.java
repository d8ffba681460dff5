package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;

/** Job 15: the drawer shows the price, restore finds no purchase, an owned purchase hides the ads. */
public class BillingTest extends MainActivityTestBase {

    @After
    public void clearPurchases() {
        BillingClient.clearTestPurchases();
    }

    @Test
    public void priceRestoreAndPurchaseHidesAds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openDrawer();
        TextView price = activity.findViewById(R.id.proVersionPrice);
        assertTrue(waitFor(() -> price.getText().toString().startsWith("99 ₽")));

        activity.findViewById(R.id.restorePurchase).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing() && shownTexts(alert.getWindow().getDecorView())
                .contains(activity.getString(R.string.billing_emptyPurchaseList)));
        alert.dismiss();

        BillingClient.addTestPurchase(new Purchase("{\"productId\": \"ad\"}", "signature"));
        activity.findViewById(R.id.proVersionButton).performClick();
        assertTrue(waitFor(() -> activity.isAdPurchased()
                && activity.findViewById(R.id.adContainer).getVisibility() == View.GONE
                && activity.findViewById(R.id.adInfoContainer).getVisibility() == View.GONE));
    }
}
