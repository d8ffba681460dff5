package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.nio.file.Files;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.utils.SharedPrefs;

/** Job 14: the server's settings decide when (art views, hours) and where the banner shows, after the consent sheet. */
public class AdsTest extends MainActivityTestBase {

    /** Starts MainActivity after the given art views and hours since install; both banner views start hidden. */
    private ActivityController<MainActivity> start(long artViews, long hours) {
        AppStatistics statistics = stats();
        statistics.setNumberOfArtViews(artViews);
        statistics.setInstallTime(new Date(System.currentTimeMillis() - hours * 3600_000L));
        db.getAppStatisticsDAO().setStatistics(statistics);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        banner(controller, R.id.appodeal_top_banner_view).setVisibility(View.GONE);
        banner(controller, R.id.appodeal_bottom_banner_view).setVisibility(View.GONE);
        return controller.start().postCreate(null).resume().visible();
    }

    private static View banner(ActivityController<MainActivity> controller, int id) {
        return controller.get().findViewById(id);
    }

    private static DialogFragment consentSheet(ActivityController<MainActivity> controller) {
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("adInfoDialog");
    }

    @Test
    public void consentSheetThenBannerAtServerPosition() {
        ActivityController<MainActivity> controller = start(5, 24);
        assertTrue(waitFor(() -> consentSheet(controller) != null && consentSheet(controller).getDialog().isShowing()));
        banner(controller, R.id.appodeal_bottom_banner_view).setVisibility(View.GONE);
        consentSheet(controller).getDialog().findViewById(R.id.allowButton).performClick();
        assertTrue(waitFor(() -> banner(controller, R.id.appodeal_bottom_banner_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, banner(controller, R.id.appodeal_top_banner_view).getVisibility());
        assertTrue(SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).getBoolean("userAdConsent", false));
    }

    @Test
    public void noAdBeforeViewsAndHoursAndTopPositionFollowsServer() throws Exception {
        writeData("settings.json", new String(Files.readAllBytes(
                dataDir.toPath().resolve("settings.json")), "UTF-8").replace("\"bottom\"", "\"top\""));
        for (long[] early : new long[][]{{4, 48}, {10, 23}}) {
            ActivityController<MainActivity> controller = start(early[0], early[1]);
            assertTrue(waitFor(() -> db.getSettingsDAO().getSettings() != null));
            settle();
            assertNull(consentSheet(controller));
            assertEquals(View.GONE, banner(controller, R.id.appodeal_top_banner_view).getVisibility());
            controller.pause().stop().destroy();
        }
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("needShowAdInfo", false);
        ActivityController<MainActivity> controller = start(10, 48);
        assertTrue(waitFor(() -> banner(controller, R.id.appodeal_top_banner_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, banner(controller, R.id.appodeal_bottom_banner_view).getVisibility());
    }
}
