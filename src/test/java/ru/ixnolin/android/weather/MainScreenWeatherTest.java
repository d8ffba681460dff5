package ru.ixnolin.android.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.Gson;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ixnolin.android.R;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.UserPreferenceRepository;

/** Job 4: weather on the main screen; its 3-hour cache and the unknown-town (client error) path. */
public class MainScreenWeatherTest extends AppTestBase {
    private static final long HOUR = 3600_000L;

    public static UserPreferenceRepository userPreferences() {
        return new UserPreferenceRepository(db().getUserPreferenceDAO());
    }

    static AppDatabase db() {
        return AppDatabase.getDatabase(ApplicationProvider.getApplicationContext());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View artScreen(ActivityController<MainActivity> c) {
        return c.get().getSupportFragmentManager().findFragmentById(R.id.mainScreenContainer).getView();
    }

    /** Caches a weather of 42 °C, stamped the given time. */
    private static void cache(long stamp) {
        MeteoData m = new Gson().fromJson("{'now':{'temp':{'c':42,'f':107.6}},'forecast':[]}", MeteoData.class);
        m.setDatetimeLocal(stamp);
        db().getMeteoDataDAO().insertMeteoData(m);
    }

    @Test
    public void autoDetectedTownWeatherIsFetchedCachedAndShown() {
        userPreferences().setAutoDetectLocation(new UserLocation("k5d19e6a", "Kazan", "Russia"));
        View art = artScreen(Robolectric.buildActivity(MainActivity.class).setup());
        assertTrue(waitFor(() -> "-12°".equals(text(art, R.id.weatherDegree))));
        assertEquals("Kazan", text(art, R.id.userLocationTown));
        ViewGroup icons = art.findViewById(R.id.weatherIconContainer);
        assertEquals(2, icons.getChildCount());
        assertEquals(R.drawable.ic_weather_6, shadowOf(((ImageView) icons.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void freshCacheIsShownWithoutRequestAndStaleOneIsRefetched() {
        userPreferences().setSelectedLocation(new UserLocation("m7c2a91f", "Moscow", "Russia"));
        long fresh = System.currentTimeMillis() - HOUR;
        cache(fresh);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View art = artScreen(controller);
        settle();
        assertEquals("42°", text(art, R.id.weatherDegree));
        assertEquals(fresh, db().getMeteoDataDAO().getMeteoData().getDatetimeLocal());

        cache(System.currentTimeMillis() - 4 * HOUR);
        controller.pause().resume();
        assertTrue(waitFor(() -> "-6°".equals(text(art, R.id.weatherDegree))));
    }

    @Test
    public void unknownTownEndsInClientErrorWithLoadingHidden() {
        userPreferences().setSelectedLocation(new UserLocation("nowhere1", "Nowhere", "None"));
        cache(System.currentTimeMillis() - 4 * HOUR);
        View art = artScreen(Robolectric.buildActivity(MainActivity.class).setup());
        assertTrue(waitFor(() -> art.findViewById(R.id.meteoDataLoadingProgressBar).getVisibility() == View.GONE));
        assertEquals("Nowhere", text(art, R.id.userLocationTown));
        assertNull(db().getMeteoDataDAO().getMeteoData());
    }
}
