/*
 * Starts MainActivity under Robolectric and checks the first start. A user preference is stored
 * with its 24-hour setting filled in, the statistics get an install time and a launch count of 2,
 * and the first default art title is among the shown texts. The statistics are polled with waitFor
 * because they may be written off the main thread.
 */
package ru.ixnolin.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.realm.AppDatabase;

/** Job 1: the app's start stores its defaults and MainActivity opens on the first tutorial art. */
public class AppStartTest extends AppTestBase {

    @Test
    public void startStoresDefaultsAndShowsFirstTutorialArt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDatabase db = AppDatabase.getDatabase(activity);
        assertNotNull(db.getUserPreferenceDAO().getUserPreference().is24HourFormat());
        assertTrue(waitFor(() -> {
            AppStatistics statistics = db.getAppStatisticsDAO().getStatistics();
            // The launch count must be exactly 2, not merely positive, when the statistics row
            // appears.
            return statistics != null && statistics.getInstallTime() != null && statistics.getAppLaunchCount() == 2;
        }));
        // The expected title is read from the resource array at index 0, so the test follows the
        // resources instead of a fixed string.
        String firstTitle = activity.getResources().getStringArray(R.array.defaultImageTitles)[0];
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains(firstTitle));
    }
}
