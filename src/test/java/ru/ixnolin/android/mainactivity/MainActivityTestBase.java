/*
 * Prepares main-activity tests: before each one it opens the app database for the Robolectric
 * application and waits for the saved start statistics. Subclasses can then read those statistics,
 * write files into the stub server's data folder and put a fresh stub server in place.
 */
package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.model.AppStatistics;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.stubserver.StubServer;

public abstract class MainActivityTestBase extends AppTestBase {
    protected AppDatabase db;

    /** Waits for the app start's statistics, which AAApp saves on another thread. */
    @Before
    public void startApp() {
        db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // The condition needs a launch count of exactly 2, so statistics with any other count
        // leave the wait unmet.
        assertTrue(waitFor(() -> stats() != null && stats().getAppLaunchCount() == 2));
    }

    protected AppStatistics stats() {
        return db.getAppStatisticsDAO().getStatistics();
    }

    protected void writeData(String name, String text) throws IOException {
        Files.write(dataDir.toPath().resolve(name), text.getBytes("UTF-8"));
    }

    protected void restartServer() throws IOException {
        // A server on port 0 gets a free port, so its URL is set again for ApiClient to read.
        server = new StubServer(dataDir);
        server.start(0);
        System.setProperty(ApiClient.SERVER_PROPERTY, server.url());
    }
}
