/*
 * Runs MainActivity under Robolectric against the stub server and checks the weather on the art
 * screen. The tests cover a fetched town's temperature and icons, the cache rules, the
 * choose-location prompt and an unknown town. Some tests store a weather of 42° with a chosen age
 * through cache(), and one hooks into the stub server's HTTP server to count weather requests and
 * hold their answers. Its static helpers for the database, preferences and view texts are imported
 * by the other weather tests.
 */
package ru.ixnolin.android.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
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
import ru.ixnolin.stubserver.StubServer;

/** Job 4: weather on the main screen; its 3-hour cache and the unknown-town (client error) path. */
public class MainScreenWeatherTest extends AppTestBase {
    /**
     * One hour in milliseconds. The tests use 1 and 4 hours, on either side of the three-hour
     * cache limit.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Each call makes a new repository over the preference DAO, and other test classes import this
     * statically.
     */
    public static UserPreferenceRepository userPreferences() {
        return new UserPreferenceRepository(db().getUserPreferenceDAO());
    }

    static AppDatabase db() {
        return AppDatabase.getDatabase(ApplicationProvider.getApplicationContext());
    }

    /**
     * This works for any id whose view is a TextView; another view type throws ClassCastException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The art screen is the fragment in mainScreenContainer, and its view holds the weather texts.
     */
    private static View artScreen(ActivityController<MainActivity> c) {
        return c.get().getSupportFragmentManager().findFragmentById(R.id.mainScreenContainer).getView();
    }

    /** Caches a weather of 42 °C, stamped the given time. */
    private static void cache(long stamp) {
        // 42 °C is 107.6 °F (42 × 9/5 + 32), and the empty forecast leaves only the current
        // temperature to show.
        MeteoData m = new Gson().fromJson("{'now':{'temp':{'c':42,'f':107.6}},'forecast':[]}", MeteoData.class);
        // The stamp decides fresh or stale: in the tests below, one hour old counts as fresh and
        // four hours as stale.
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
        // Two icons are shown, and the second is checked by the resource it was created from.
        assertEquals(2, icons.getChildCount());
        assertEquals(R.drawable.ic_weather_6, shadowOf(((ImageView) icons.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }

    /** Counts the weather requests and holds each one's answer until the test releases one. */
    private void holdMeteoAnswers(AtomicInteger requests, Semaphore answers) throws Exception {
        // Reflection reaches StubServer's private HTTP server and its own request handler.
        Field http = StubServer.class.getDeclaredField("server");
        http.setAccessible(true);
        Method handle = StubServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        ((HttpServer) http.get(server)).createContext("/meteo/", ex -> {
            // Counted before waiting, so the test sees a request arrive while its answer is still
            // held.
            requests.incrementAndGet();
            try {
                // This blocks the server's handler thread until the test releases a permit, then
                // lets StubServer answer as usual.
                answers.acquire();
                handle.invoke(server, ex);
            } catch (Exception e) {
                // HttpHandler.handle may only throw IOException, so reflection and interruption
                // errors are wrapped in one.
                throw new IOException(e);
            }
        });
    }

    @Test
    public void freshCacheShowsAtOnceStaleOneShowsLoadingAndBothReloadOnce() throws Exception {
        userPreferences().setSelectedLocation(new UserLocation("m7c2a91f", "Moscow", "Russia"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View art = artScreen(controller);
        View loading = art.findViewById(R.id.meteoDataLoadingProgressBar);
        // The first load happens before the hook is added, so requests counts only the loads after
        // it.
        assertTrue(waitFor(() -> "-6°".equals(text(art, R.id.weatherDegree))));
        AtomicInteger requests = new AtomicInteger();
        // With no permits, each held request waits for one release.
        Semaphore answers = new Semaphore(0);
        holdMeteoAnswers(requests, answers);

        cache(System.currentTimeMillis() - HOUR);
        // Pausing and resuming makes the screen load its weather again.
        controller.pause().resume();
        assertTrue(waitFor(() -> requests.get() == 1));
        // With a fresh cache, the stored 42° shows at once and no progress bar appears while the
        // request is held.
        assertEquals("42°", text(art, R.id.weatherDegree));
        assertEquals(View.GONE, loading.getVisibility());
        answers.release();
        assertTrue(waitFor(() -> "-6°".equals(text(art, R.id.weatherDegree))));

        cache(System.currentTimeMillis() - 4 * HOUR);
        controller.pause().resume();
        assertTrue(waitFor(() -> requests.get() == 2));
        // With a stale cache, the progress bar shows while the request is held.
        assertEquals(View.VISIBLE, loading.getVisibility());
        answers.release();
        assertTrue(waitFor(() -> "-6°".equals(text(art, R.id.weatherDegree)) && loading.getVisibility() == View.GONE));
        // After settling, the count is still 2, so each resume sent one request. A third request
        // would stay blocked with no permit left, but it would still raise the count.
        settle();
        assertEquals(2, requests.get());
    }

    @Test
    public void noLocationWithPermissionDeniedPromptsToChooseOne() {
        userPreferences().setSelectedLocation(new UserLocation("m7c2a91f", "Moscow", "Russia"));
        View art = artScreen(Robolectric.buildActivity(MainActivity.class).setup());
        TextView town = art.findViewById(R.id.userLocationTown);
        // Clearing the chosen town hides the town line. Once location permission is marked denied,
        // the line comes back with the choose-location text.
        userPreferences().setSelectedLocation(null);
        assertTrue(waitFor(() -> town.getVisibility() == View.GONE));
        userPreferences().setLocationPermissionDenied(true);
        assertTrue(waitFor(() -> town.getVisibility() == View.VISIBLE));
        assertEquals(art.getResources().getString(R.string.chooseLocation), town.getText().toString());
    }

    @Test
    public void unknownTownEndsInClientErrorWithLoadingHidden() {
        userPreferences().setSelectedLocation(new UserLocation("nowhere1", "Nowhere", "None"));
        // A stale entry makes the app ask the server for the unknown town.
        cache(System.currentTimeMillis() - 4 * HOUR);
        View art = artScreen(Robolectric.buildActivity(MainActivity.class).setup());
        assertTrue(waitFor(() -> art.findViewById(R.id.meteoDataLoadingProgressBar).getVisibility() == View.GONE));
        assertEquals("Nowhere", text(art, R.id.userLocationTown));
        // Afterwards no weather is stored, so the four-hour-old entry is gone as well.
        assertNull(db().getMeteoDataDAO().getMeteoData());
    }
}
