package ru.ixnolin.android.mainactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ixnolin.android.R;
import ru.ixnolin.android.features.mainActivity.MainActivity;

/** Job 16: a failed settings fetch checks the server health, which drives the unavailable banner. */
public class ServerStatusTest extends MainActivityTestBase {

    private ActivityController<MainActivity> startWithServerDown() throws Exception {
        new File(dataDir, "settings.json").delete();
        writeData("health.json", "{\"all_good\": false, \"message\": \"Server maintenance\"}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> banner(controller).getVisibility() == View.VISIBLE
                && shownTexts(banner(controller)).contains("Server maintenance")));
        return controller;
    }

    private static View banner(ActivityController<MainActivity> controller) {
        return controller.get().findViewById(R.id.ixnolinServerUnavailableView);
    }

    @Test
    public void settingsErrorShowsHealthMessage() throws Exception {
        startWithServerDown();
    }

    @Test
    public void bannerKeptOnNetworkErrorAndHiddenWhenAllGood() throws Exception {
        ActivityController<MainActivity> controller = startWithServerDown();
        server.stop();
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, banner(controller).getVisibility());
        assertTrue(shownTexts(banner(controller)).contains("Server maintenance"));

        writeData("health.json", "{\"all_good\": true, \"message\": \"Server maintenance\"}");
        restartServer();
        controller.pause().resume();
        assertTrue(waitFor(() -> banner(controller).getVisibility() == View.GONE));
    }
}
