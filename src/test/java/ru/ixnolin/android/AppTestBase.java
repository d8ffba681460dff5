package ru.ixnolin.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.utils.SharedPrefs;
import ru.ixnolin.stubserver.StubServer;

/**
 * Starts the stand-in server on a copy of stubs/data and points the app at it; clears the app's
 * process-wide singletons (and FileProvider's path cache) after each test, which Robolectric keeps
 * from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected File dataDir;

    @Before
    public void startServer() throws Exception {
        dataDir = Files.createTempDirectory("stubdata").toFile();
        Path from = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path to = dataDir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = new StubServer(dataDir);
        server.start(0);
        System.setProperty(ApiClient.SERVER_PROPERTY, server.url());
    }

    /** Robolectric starts the next test's application before @Before: the singletons go here. */
    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty(ApiClient.SERVER_PROPERTY);
        for (Class<?> c : new Class<?>[]{AppDatabase.class, SharedPrefs.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ownedPurchases().clear();
    }

    /** The billing stand-in's owned purchases: only tests add to them (the store answers unpaid). */
    @SuppressWarnings("unchecked")
    protected static List<Purchase> ownedPurchases() throws Exception {
        Field owned = BillingClient.class.getDeclaredField("OWNED");
        owned.setAccessible(true);
        return (List<Purchase>) owned.get(null);
    }

    /** Runs the main looper, letting requests and Room's threads finish, until the condition holds. */
    protected static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /** The texts of the shown TextViews below the view, in layout order. */
    protected static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Runs the main looper for a while, for results that should not come. */
    protected static void settle() {
        waitFor(() -> false);
    }
}
