package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.stubserver.StubServer;

/** Helpers of the MainActivity tests (about, poll, ads, billing, server status). */
public abstract class MainActivityTestBase extends AppTestBase {
    protected AppDatabase db;

    /**
     * Robolectric creates AAApp before AppTestBase clears the database singleton; from the second
     * test of a run on, AAApp's defaults went to the old database, so AAApp is started again.
     */
    @Before
    public void startApp() {
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        if (db.getUserPreferenceDAO().getUserPreference() == null) {
            RuntimeEnvironment.getApplication().onCreate();
        }
        assertTrue(waitFor(() -> stats() != null && stats().getAppLaunchCount() == 2));
    }

    protected AppStatistics stats() {
        return db.getAppStatisticsDAO().getStatistics();
    }

    protected void writeData(String name, String text) throws IOException {
        Files.write(new File(dataDir, name).toPath(), text.getBytes("UTF-8"));
    }

    protected void restartServer() throws IOException {
        server = new StubServer(dataDir);
        server.start(0);
        System.setProperty(ApiClient.SERVER_PROPERTY, server.url());
    }

    /** Runs the main looper past the 300 ms the drawer items wait before opening their dialog. */
    protected static void passDrawerDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
