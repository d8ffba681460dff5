/*
 * Covers MainActivity's rating poll, ads, billing and server-status banner. start writes app
 * statistics, an art-view count and an install time some hours back, to the database before
 * building the activity, so each launch reads the state its test chose. Tests edit settings.json
 * or health.json in the data folder, stop or restart the server, then wait for banners, dialogs or
 * database changes. One test catches crashes on any thread through the default uncaught exception
 * handler and removes it at the end.
 */
package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.model.settings.Settings;
import ru.ixnolin.android.utils.SharedPrefs;

/** MainActivity's jobs 12 (rating poll), 14 (ads), 15 (billing), 16 (server status). */
public class MainActivityTest extends MainActivityTestBase {
    private MainActivity activity;

    /** Starts MainActivity that many art views and hours after install. */
    private ActivityController<MainActivity> start(long artViews, long hours) {
        AppStatistics statistics = stats();
        statistics.setNumberOfArtViews(artViews);
        // Hours become milliseconds as a long; 24 hours puts the install 86,400,000 ms before now.
        statistics.setInstallTime(new Date(System.currentTimeMillis() - hours * 3600_000L));
        db.getAppStatisticsDAO().setStatistics(statistics);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private View banner(int id) {
        return activity.findViewById(id);
    }

    private DialogFragment consentSheet() {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("adInfoDialog");
    }

    @Test
    public void consentSheetThenBannerAtServerPosition() {
        // 5 views and 24 hours are enough for ads here, while the next test shows 4 views or 23
        // hours are not.
        start(5, 24);
        assertTrue(waitFor(() -> consentSheet() != null && consentSheet().getDialog().isShowing()));
        // The banner stays hidden until the consent sheet is answered.
        assertEquals(View.GONE, banner(R.id.appodeal_bottom_banner_view).getVisibility());
        consentSheet().getDialog().findViewById(R.id.allowButton).performClick();
        assertTrue(waitFor(() -> banner(R.id.appodeal_bottom_banner_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, banner(R.id.appodeal_top_banner_view).getVisibility());
    }

    @Test
    public void noAdBeforeViewsAndHoursThenTopBanner() throws Exception {
        // Changes the server's banner position from "bottom" to "top".
        writeData("settings.json", new String(Files.readAllBytes(dataDir.toPath().resolve("settings.json")), "UTF-8")
                .replace("\"bottom\"", "\"top\""));
        // Each pair misses one condition: 4 views with 48 hours, or 10 views with only 23 hours.
        for (long[] early : new long[][]{{4, 48}, {10, 23}}) {
            ActivityController<MainActivity> controller = start(early[0], early[1]);
            // Waits until settings are stored, so a missing ad cannot be put down to a slow load.
            assertTrue(waitFor(() -> db.getSettingsDAO().getSettings() != null));
            settle();
            assertNull(consentSheet());
            assertEquals(View.GONE, banner(R.id.appodeal_top_banner_view).getVisibility());
            // Each early activity is torn down before the next start, so only one is live.
            controller.pause().stop().destroy();
        }
        // Marks the consent sheet as already handled, so the banner can show without it.
        SharedPrefs.getInstance(activity).putBoolean("needShowAdInfo", false);
        start(10, 48);
        assertTrue(waitFor(() -> banner(R.id.appodeal_top_banner_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, banner(R.id.appodeal_bottom_banner_view).getVisibility());
    }

    @Test
    public void adsBearZeroInterstitialClicksAndSettingsWithoutAdPreference() throws Exception {
        // Sets the interstitial click count in settings to 0.
        writeData("settings.json", new String(Files.readAllBytes(dataDir.toPath().resolve("settings.json")), "UTF-8")
                .replace("\"clicks\": 7", "\"clicks\": 0"));
        List<Throwable> crashes = new ArrayList<>();
        // Collects exceptions from every thread, so the final assert can list them; the finally
        // block removes the handler again.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("needShowAdInfo", false);
            start(10, 48);
            assertTrue(waitFor(() -> banner(R.id.appodeal_bottom_banner_view).getVisibility() == View.VISIBLE));
            // While ads are showing, fresh statistics are written, then settings with no ad
            // preference, each followed by settle; neither change may crash.
            db.getAppStatisticsDAO().setStatistics(stats());
            settle();
            Settings settings = db.getSettingsDAO().getSettings();
            settings.setAdPreference(null);
            db.getSettingsDAO().insertSettings(settings);
            settle();
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }

    @Test
    public void drawerPriceRestoreAndPurchaseHidesAds() throws Exception {
        // No art views and no hours since install, so no ad shows; the drawer is opened for its
        // price row.
        start(0, 0).get().openDrawer();
        TextView price = activity.findViewById(R.id.proVersionPrice);
        assertTrue(waitFor(() -> price.getText().toString().startsWith("99 ₽")));

        activity.findViewById(R.id.restorePurchase).performClick();
        // With nothing owned, restoring shows the empty-purchase message.
        assertTrue(waitFor(() -> dialogShows(activity.getString(R.string.billing_emptyPurchaseList))));

        // Adds an owned purchase with product id "ad" before the buy button is pressed; afterwards
        // the activity reports ads purchased and both ad containers are hidden.
        ownedPurchases().add(new Purchase("{\"productId\": \"ad\"}", "signature"));
        activity.findViewById(R.id.proVersionButton).performClick();
        assertTrue(waitFor(() -> activity.isAdPurchased() && banner(R.id.adContainer).getVisibility() == View.GONE
                && banner(R.id.adInfoContainer).getVisibility() == View.GONE));
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog is checked; an older one still showing is ignored.
        return dialog != null && dialog.isShowing() && shownTexts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static void answer(String question, int index) {
        assertTrue(waitFor(() -> dialogShows(question)));
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView answers = sheet.findViewById(R.id.answersRecyclerView);
        // Measured and laid out by hand at 480×800, so the answer rows exist as children for
        // getChildAt(index).
        answers.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        answers.layout(0, 0, 480, 800);
        answers.getChildAt(index).performClick();
        // The result is not asserted; the next answer waits for its own question.
        waitFor(() -> !sheet.isShowing());
    }

    @Test
    public void seventhLaunchAsksAndSavesTheAnswer() {
        AppStatistics statistics = stats();
        // From 6, Application.onCreate counts one more launch, making 7, and the seventh launch
        // brings up the poll.
        statistics.setAppLaunchCount(6);
        db.getAppStatisticsDAO().setStatistics(statistics);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(waitFor(() -> stats().getAppLaunchCount() == 7));
        start(0, 0);
        answer(activity.getString(R.string.firstQuestion), 0);
        answer(activity.getString(R.string.secondQuestion), 2);
        assertTrue(waitFor(() -> stats().isNeedRemind()));
        // After the answers the launch count starts over at 1.
        assertEquals(1, stats().getAppLaunchCount());
    }

    private ActivityController<MainActivity> startWithServerDown() throws Exception {
        // With settings.json gone, loading settings fails; health then reports not all good with a
        // message, and that message must appear in the banner.
        Files.delete(dataDir.toPath().resolve("settings.json"));
        writeData("health.json", "{\"all_good\": false, \"message\": \"Maintenance\"}");
        ActivityController<MainActivity> controller = start(0, 0);
        assertTrue(waitFor(this::showsMessage));
        return controller;
    }

    private boolean showsMessage() {
        View banner = banner(R.id.ixnolinServerUnavailableView);
        return banner.getVisibility() == View.VISIBLE && shownTexts(banner).contains("Maintenance");
    }

    @Test
    public void settingsErrorShowsHealthMessage() throws Exception {
        startWithServerDown();
    }

    @Test
    public void bannerKeptOnNetworkErrorAndHiddenWhenAllGood() throws Exception {
        ActivityController<MainActivity> controller = startWithServerDown();
        server.stop();
        // Pausing and resuming asks again; with the server down that request fails, and the banner
        // must stay.
        controller.pause().resume();
        settle();
        assertTrue(showsMessage());

        // all_good is now true, so after a restart and resume the banner is hidden.
        writeData("health.json", "{\"all_good\": true, \"message\": \"Maintenance\"}");
        restartServer();
        controller.pause().resume();
        assertTrue(waitFor(() -> banner(R.id.ixnolinServerUnavailableView).getVisibility() == View.GONE));
    }
}
