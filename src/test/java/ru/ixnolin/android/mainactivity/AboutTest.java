/*
 * Checks the About dialog opened from the drawer and the About widget. openFromDrawer builds a new
 * MainActivity, clicks a drawer item, idles 300 ms and returns the view of the dialog fragment
 * tagged aboutFragment; both items are found under that tag. The About tests look for the server's
 * HTML in the WebView and walk the error states by changing the data files and the server. The
 * widget tests check its rounded images, and that removing it before it has a view goes through.
 */
package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import ixnolin.android.R;
import ru.ixnolin.android.features.about.AboutWidgetFragment;
import ru.ixnolin.android.features.mainActivity.MainActivity;

/** Jobs 10 and 11: the drawer's About (server HTML, its states and errors) and About widget. */
public class AboutTest extends MainActivityTestBase {

    private View openFromDrawer(int item) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("aboutFragment");
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    private static boolean shows(View about, String text) {
        return shownTexts(about).stream().anyMatch(t -> t.contains(text));
    }

    private static boolean showsHtml(View about) {
        WebView web = about.findViewById(R.id.webView);
        // Robolectric draws no page, so this reads the HTML last handed to the WebView through its
        // shadow; the version text marks the server's About page.
        return web.getVisibility() == View.VISIBLE && shadowOf(web).getLastLoadData() != null
                && shadowOf(web).getLastLoadData().data.contains("Version 1.9.05");
    }

    @Test
    public void aboutShowsServerHtml() {
        View about = openFromDrawer(R.id.nav_about);
        assertTrue(waitFor(() -> showsHtml(about)));
    }

    @Test
    public void aboutErrorsAndRetry() throws Exception {
        // An empty JSON object makes the first load fail, so the error view is shown.
        writeData("about.json", "{}");
        View about = openFromDrawer(R.id.nav_about);
        assertTrue(waitFor(() -> about.findViewById(R.id.error_ui).getVisibility() == View.VISIBLE));

        View retry = about.findViewById(R.id.error_ui_try_again_button);
        // With the file gone, the next request gets an error answer whose message carries code
        // 500.
        Files.delete(dataDir.toPath().resolve("about.json"));
        retry.performClick();
        // Checked right after the click, before any answer can arrive, so the loading text must
        // show at once.
        assertTrue(shows(about, "Загрузка..."));
        assertTrue(waitFor(() -> shows(about, "(code 500)")));

        // With the server stopped, the request cannot connect, which brings up the connectivity
        // message instead of a code.
        server.stop();
        retry.performClick();
        assertTrue(waitFor(() -> shows(about, "Проверьте ваше подключение к интернету.")));

        // File and server both come back, so the third retry loads the HTML again.
        Files.copy(Paths.get("stubs/data/about.json"), dataDir.toPath().resolve("about.json"));
        restartServer();
        retry.performClick();
        assertTrue(waitFor(() -> showsHtml(about)));
    }

    @Test
    public void aboutWidgetClosedBeforeItsViewIsMade() {
        FragmentManager fragments = Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager();
        AboutWidgetFragment aboutWidget = new AboutWidgetFragment();
        // A maximum state of CREATED keeps the fragment from making its view, so it is removed
        // with no view at all; the test passes if removal does not throw and the fragment is no
        // longer added.
        fragments.beginTransaction().add(aboutWidget, "aboutFragment").setMaxLifecycle(aboutWidget, Lifecycle.State.CREATED).commitNow();
        fragments.beginTransaction().remove(aboutWidget).commitNow();
        assertFalse(aboutWidget.isAdded());
    }

    @Test
    public void aboutWidgetShowsThreeRoundedImages() {
        View aboutWidget = openFromDrawer(R.id.nav_aboutWidget);
        for (int id : new int[]{R.id.imageView4, R.id.imageView5, R.id.imageView6}) {
            RoundedBitmapDrawable image = (RoundedBitmapDrawable) ((ImageView) aboutWidget.findViewById(id)).getDrawable();
            // Each of the three images needs a bitmap and a corner radius above zero.
            assertTrue(image.getBitmap() != null && image.getCornerRadius() > 0);
        }
    }
}
