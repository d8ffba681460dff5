/*
 * Checks MainActivity's drawer, with preferences prepared by the weather test's userPreferences
 * helper. The click helper settles first, clicks, then moves the main looper 400 ms ahead so work
 * posted with a delay runs. One test reads temperature and sunrise text in three containers before
 * and after flipping the unit and the time format. The other checks that the feedback and image
 * entries start a mail and a market intent, and that the About, About widget and change-location
 * entries open their screens.
 */
package ru.ixnolin.android.drawer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.ixnolin.android.weather.MainScreenWeatherTest.userPreferences;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;

import ixnolin.android.R;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.features.about.AboutFragment;
import ru.ixnolin.android.features.about.AboutWidgetFragment;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.features.pickTown.PickTownFragment;
import ru.ixnolin.android.model.UserLocation;

/** Job 9: the drawer's toggles and entries in MainActivity. */
public class DrawerTest extends AppTestBase {
    private MainActivity activity;

    /** Clicks once ButterKnife's debouncing allows it, then runs delayed work. */
    private void click(int id) {
        settle();
        activity.findViewById(id).performClick();
        // Runs every task the click posted with a delay of up to 400 ms before the test reads the
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private String text(int container, int id) {
        // Reads from the fragment in the given container, so one view id can be checked in
        // different screens.
        View root = activity.getSupportFragmentManager().findFragmentById(container).getView();
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean opened(Class<?> type) {
        // Looks at every fragment in the manager, not just the current one, so dialogs opened on
        // top count too.
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance);
    }

    @Test
    public void unitAndTimeTogglesFlipIndicatorsAndEveryShownValue() {
        userPreferences().setSelectedLocation(new UserLocation("m7c2a91f", "Moscow", "Russia"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The week view's Celsius value is the baseline; all later checks expect it to change.
        assertTrue(waitFor(() -> "-6°".equals(text(R.id.weekWeatherContainer, R.id.weekWeather_weatherDegree))));
        assertTrue(shown(R.id.celsiusUnitIndicator) && shown(R.id.hourTime12Indicator));
        // In 12-hour form the sunrise text holds " am" followed by the ".." that joins sunrise and
        // sunset.
        assertTrue(text(R.id.mainFragment_fragmentContainer, R.id.sunrise).contains(" am.."));

        click(R.id.menuButton);
        // Draws the window once onto a 1×1 bitmap, so DrawerLayout runs its draw pass and updates
        // its visible state before isDrawerVisible is asked.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
        click(R.id.nav_tempUnitContainer);
        assertTrue(shown(R.id.fahrenheitUnitIndicator) && !shown(R.id.celsiusUnitIndicator));
        // All three screens must show the new unit, not just the one in front.
        assertTrue(waitFor(() -> "19°".equals(text(R.id.mainScreenContainer, R.id.weatherDegree))
                && "19°".equals(text(R.id.mainFragment_fragmentContainer, R.id.dayWeather_degree))
                && "19°".equals(text(R.id.weekWeatherContainer, R.id.weekWeather_weatherDegree))));

        click(R.id.nav_timeFormatContainer);
        assertTrue(shown(R.id.hourTime24Indicator) && !shown(R.id.hourTime12Indicator));
        // 24-hour form is two h:mm times joined by "..", e.g. 5:42..17:10.
        assertTrue(waitFor(() -> text(R.id.mainFragment_fragmentContainer, R.id.sunrise).matches("\\d+:\\d\\d\\.\\.\\d+:\\d\\d")));
    }

    @Test
    public void drawerEntriesOpenTheirScreensAndLinks() {
        userPreferences();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.nav_feedback);
        // The feedback click starts a wrapping intent; the mail intent sits inside it under
        // EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The scheme-specific part is the mail address after the "mailto:" scheme.
        assertEquals("android@skycanvas.example", mail.getData().getSchemeSpecificPart());
        click(R.id.ornamentalImage_flipper);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertTrue(market.getDataString().startsWith("market://details?id=com.sampledev.ornamentaltheapp"));

        click(R.id.nav_about);
        click(R.id.nav_aboutWidget);
        // About and About widget are both looked up among all fragments, since both stay open one
        // over the other.
        assertTrue(opened(AboutFragment.class) && opened(AboutWidgetFragment.class));
        click(R.id.nav_changeLocation);
        assertTrue(activity.getCurrentFragment() instanceof PickTownFragment);
    }
}
