/*
 * Tests the town picker opened from the drawer. The helpers open the picker and wait for its
 * fragment's view, fetch a list row once the RecyclerView has bound it, count adapter items and
 * type into the search field. The first test seeds an auto-detected town, searches and picks a
 * result, then picks row 0 to go back to automatic mode. The second breaks and restores the
 * server's towns file to see the error and empty states. The third races a slow local HTTP server
 * against the regular one, so the older answer arrives after the newer.
 */
package ru.ixnolin.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.ApiClient;
import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.features.mainScreen.MainScreenFragment;
import ru.ixnolin.android.features.pickTown.PickTownFragment;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.UserPreferenceDAO;

/** Job 7: the town picker (search, pick, back to the detected town) and its screen states. */
public class PickTownTest extends LocationTestBase {
    /**
     * Set at the start of each test before openPickTown runs, because the helper reads it.
     */
    private MainActivity activity;

    private View openPickTown() {
        activity.findViewById(R.id.nav_changeLocation).performClick();
        // Waits for the view as well, because getView stays null until the fragment's view has
        // been created.
        assertTrue(waitFor(() -> activity.getCurrentFragment() instanceof PickTownFragment
                && activity.getCurrentFragment().getView() != null));
        return activity.getCurrentFragment().getView();
    }

    private static View row(View screen, int position) {
        RecyclerView list = screen.findViewById(R.id.locationsRecyclerView);
        // A view holder exists only once the list has laid out and bound that position, so this
        // waits first and fails the test if the row never appears.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(View screen) {
        // Counts adapter items, so rows not yet laid out are included.
        return ((RecyclerView) screen.findViewById(R.id.locationsRecyclerView)).getAdapter().getItemCount();
    }

    /**
     * No submit action follows; the tests then wait for the screen to reflect the new text.
     */
    private static void search(View screen, String text) {
        ((EditText) screen.findViewById(R.id.searchField)).setText(text);
    }

    @Test
    public void searchPicksTownAndDetectedRowReturnsToAutoMode() {
        locationManager(true, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserPreferenceDAO dao = AppDatabase.getDatabase(activity).getUserPreferenceDAO();
        UserPreference preference = dao.getUserPreference();
        // Seeded before the picker opens, so the first row can show this town.
        preference.setAutoDetectLocation(new UserLocation("k5d19e6a", "Kazan", "Russia"));
        dao.saveUserPreference(preference);

        View screen = openPickTown();
        assertTrue(waitFor(() -> shownTexts(row(screen, 0)).contains("Kazan")));
        search(screen, "mos");
        assertTrue(waitFor(() -> shownTexts(screen).contains("Moscow")));
        // Two items: the automatic-detection row at position 0 and the single match for "mos".
        assertEquals(2, rows(screen));
        row(screen, 1).performClick();
        assertTrue(waitFor(() -> activity.getCurrentFragment() instanceof MainScreenFragment));
        assertEquals("m7c2a91f", dao.getUserPreference().getSelectedUserLocation().getHashId());

        // Row 0 is the detected-town row; picking it clears the manual choice, so the selected
        // location becomes null.
        row(openPickTown(), 0).performClick();
        assertTrue(waitFor(() -> activity.getCurrentFragment() instanceof MainScreenFragment));
        assertNull(dao.getUserPreference().getSelectedUserLocation());
    }

    @Test
    public void searchShowsErrorThenEmptyResult() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = openPickTown();
        View list = screen.findViewById(R.id.locationsRecyclerView);
        View emptyOrError = screen.findViewById(R.id.empty_ui);
        File towns = new File(dataDir, "towns.json");
        // Without the towns file the server's answer is an error, and the message shown carries
        // code 500.
        assertTrue(towns.delete());
        search(screen, "mos");
        assertTrue(waitFor(() -> emptyOrError.getVisibility() == View.VISIBLE));
        assertTrue(shownTexts(emptyOrError).contains("Не удалось загрузить данные(code 500)"));
        // While the error is shown, the list is hidden.
        assertEquals(View.GONE, list.getVisibility());

        // Puts the file back from the project's data folder, so the next search gets a real
        // answer.
        Files.copy(Paths.get("stubs/data/towns.json"), towns.toPath());
        search(screen, "nowhere");
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, emptyOrError.getVisibility());
        // With no match, only the automatic-detection row is left.
        assertEquals(1, rows(screen));
        assertTrue(shownTexts(row(screen, 0)).contains("Определять город автоматически"));
    }

    /** A search typed while an older one is still on its way: the older answer must not win. */
    @Test
    public void olderSearchAnswerDoesNotOverwriteNewerOne() throws Exception {
        // Counted down when the slow server gets its first request, so the test types the second
        // search only while the first is in flight.
        CountDownLatch asked = new CountDownLatch(1);
        // Port 0 lets the system choose a free port; a backlog of 0 uses the default.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            asked.countDown();
            try {
                // Holds the answer for 1.5 s so it lands after the newer search; if the app drops
                // the call, the write throws, the exception is swallowed and the exchange is still
                // closed.
                Thread.sleep(1500);
                // The late answer names Minsk, which must never end up on screen.
                byte[] body = "[{\"hash_id\":\"n9a4f27c\",\"name\":\"Minsk\"}]".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception cancelledByApp) {
            }
            exchange.close();
        });
        slow.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = openPickTown();
        // Only the "m" search goes to the slow server; the property is switched back before "mos"
        // is typed.
        System.setProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + slow.getAddress().getPort() + "/");
        search(screen, "m");
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        System.setProperty(ApiClient.SERVER_PROPERTY, server.url());
        search(screen, "mos");
        assertTrue(waitFor(() -> shownTexts(screen).contains("Moscow")));
        // Gives the delayed answer time to arrive before the final check; the server is stopped
        // only afterwards, so its reply can still be sent.
        settle();
        slow.stop(0);
        assertTrue(shownTexts(screen).contains("Moscow"));
        assertFalse(shownTexts(screen).contains("Minsk"));
    }
}
