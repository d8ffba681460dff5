/*
 * Exercises the app's home-screen widget through Robolectric's AppWidgetManager shadow. A widget
 * is created for the provider, APPWIDGET_UPDATE broadcasts are sent to it, and its views are read
 * back as texts and as the bitmap drawn into its image. Between updates the tests edit the stub
 * server's data files and the stored preferences, and two of them follow the widget's click
 * intents into MainActivity.
 */
package ru.ixnolin.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ixnolin.android.R;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.appWidget.IxnolinAppWidgetProvider;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.UserPreferenceRepository;
import ru.ixnolin.android.utils.MyBehaviorBase;

/** Job 18: the home-screen widget, started by the host as Android does. */
public class HomeWidgetTest extends AppTestBase {
    /**
     * Each test object gets its own fields, and ctx is the Robolectric application.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
    private UserPreferenceRepository prefs;

    /** The app's start again, now that the base has put a fresh database in place. */
    @Before
    public void startApp() {
        prefs = new UserPreferenceRepository(AppDatabase.getDatabase(ctx).getUserPreferenceDAO());
    }

    private int addWidget() {
        // Returns the new widget's id. The tests then wait for its contents without sending an
        // update first.
        return widgets.createWidget(IxnolinAppWidgetProvider.class, R.layout.widget_layout_1_row);
    }

    /** The APPWIDGET_UPDATE broadcast; the app itself sends the views-only one. */
    private void update(int id, boolean viewsOnly) {
        // An explicit intent to the provider carries the one widget id. When "justUpdateViews" is
        // true the widget is redrawn from stored data; when false it gets a full update.
        ctx.sendBroadcast(new Intent(ctx, IxnolinAppWidgetProvider.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}).putExtra("justUpdateViews", viewsOnly));
    }

    private List<String> texts(int id) {
        // These are the texts of the view Robolectric inflated from the widget's latest remote
        // views.
        return shownTexts(widgets.getViewFor(id));
    }

    private Bitmap image(int id) {
        // This expects the widget image to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) widgets.getViewFor(id).findViewById(R.id.widgetImageView)).getDrawable()).getBitmap();
    }

    /** Robolectric's record of what was drawn into the widget's image. */
    private boolean showsArt(int id, String uid) {
        // The bitmap's description names the file it was drawn from, so this checks that the path
        // contains the art's uid.
        return shadowOf(image(id)).getDescription().contains("/widgetArt/" + uid + ".png");
    }

    private MainActivity click(int id, int viewId) {
        widgets.getViewFor(id).findViewById(viewId).performClick();
        // The click fires the widget's pending intent and Robolectric records the activity start.
        // The activity is then built with that recorded intent, so it sees its extras.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void updatesShowHomeWeatherAndNextArtAndClicksOpenTheApp() {
        prefs.setSelectedLocation(new UserLocation("g2b67d3e", "Gomel", "Belarus"));
        int id = addWidget();
        // Gomel's served weather shows the current 0°, then max / min and the description, and the
        // first art shown is art-002.
        assertTrue(waitFor(() -> texts(id).equals(Arrays.asList("Gomel", "0°", "3° / -3°", "Sleet"))
                && showsArt(id, "art-002")));
        LinearLayout icons = widgets.getViewFor(id).findViewById(R.id.widget_weatherIconContainer);
        assertEquals(2, icons.getChildCount());

        // views only: stored data redrawn in °F, the art stays (a full update moves it on)
        prefs.toggleCelsiusUnit();
        update(id, true);
        // The same temperatures in Fahrenheit, where 0 °C gives 32 °F.
        assertTrue(waitFor(() -> texts(id).equals(Arrays.asList("Gomel", "32°", "37° / 26°", "Sleet"))));
        settle();
        // This is checked after settle, so any later work from the update has had its chance to
        // change the art.
        assertTrue(showsArt(id, "art-002"));

        MainActivity art = click(id, R.id.widgetImageView);
        // The image click opens the art screen, whose texts include the art's title.
        assertTrue(waitFor(() -> shownTexts(art.getWindow().getDecorView()).contains("Blue Evening")));

        MainActivity weather = click(id, R.id.widget_weatherContainer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The weather click opens the app with the bottom sheet collapsed once a second of delayed
        // work has run.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, MyBehaviorBase.getBehavior(weather.findViewById(R.id.bottomSheetView)).getState());
    }

    @Test
    public void fullUpdateStoresAOneArtListWithNothingToPrefetch() throws Exception {
        File arts = new File(dataDir, "arts.json");
        JsonArray one = new JsonArray();
        // Keeps only the first element of the served art list and writes it back, so the first
        // full update fetches a one-art list.
        one.add(JsonParser.parseString(new String(Files.readAllBytes(arts.toPath()), "UTF-8")).getAsJsonArray().get(0));
        Files.write(arts.toPath(), one.toString().getBytes("UTF-8"));
        addWidget();
        assertTrue(waitFor(() -> AppDatabase.getDatabase(ctx).getArtInfoDAO().getArtInfoList().size() == 1));
        // settle runs the pending work, so anything the app does after storing the one-art list
        // still happens inside this test.
        settle();
    }

    /** Day 0 of the town's weather file gets these entries' temperatures (entry 0 shows "now"). */
    private void writeDay0(double now, double... temps) throws Exception {
        // Rewrites the stub's Gomel file so that each given temperature becomes a copy of entry 0
        // with that temp_c. The day then has as many entries as temperatures.
        File file = new File(dataDir, "meteo/g2b67d3e.json");
        JsonObject tpl = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getAsJsonObject();
        tpl.getAsJsonObject("now").addProperty("temp_c", now);
        JsonArray weather = tpl.getAsJsonArray("days").get(0).getAsJsonObject().getAsJsonArray("weather");
        JsonArray entries = new JsonArray();
        for (double t : temps) {
            JsonObject entry = weather.get(0).getAsJsonObject().deepCopy();
            entry.addProperty("temp_c", t);
            entries.add(entry);
        }
        tpl.getAsJsonArray("days").get(0).getAsJsonObject().add("weather", entries);
        Files.write(file.toPath(), tpl.toString().getBytes("UTF-8"));
    }

    @Test
    public void weatherShowsDashesWithoutHomeLocationOrSixEntriesElseMinMaxOfTheFirstSix() throws Exception {
        int id = addWidget();
        String choose = ctx.getString(R.string.chooseLocation);
        // With no home location, the town line asks the user to choose one and every weather text
        // is a dash.
        assertTrue(waitFor(() -> texts(id).equals(Arrays.asList(choose, "-", "- / -", "-"))));

        // Entry 0 takes the current 1°, so the first six read 1, 2, 3, 4, 5 and 9 and show 9° /
        // 1°. The -7 and -8 past the sixth entry are not counted.
        writeDay0(1, 0, 2, 3, 4, 5, 9, -7, -8);
        prefs.setSelectedLocation(new UserLocation("g2b67d3e", "Gomel", "Belarus"));
        update(id, false);
        assertTrue(waitFor(() -> texts(id).equals(Arrays.asList("Gomel", "1°", "9° / 1°", "Sleet"))));

        // With only five entries, the current temperature and description stay and max / min turn
        // to dashes.
        writeDay0(1, 0, 2, 3, 4, 5);
        update(id, false);
        assertTrue(waitFor(() -> texts(id).equals(Arrays.asList("Gomel", "1°", "- / -", "Sleet"))));
    }

    @Test
    public void layoutFollowsWidgetHeight() {
        int id = addWidget();
        AppWidgetManager manager = AppWidgetManager.getInstance(ctx);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 200);
        // Changing the options redraws the widget: 300 by 200 gives a vertical layout with a 300
        // by 200 image.
        manager.updateAppWidgetOptions(id, options);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) widgets.getViewFor(id)).getOrientation());
        assertEquals(Arrays.asList(300, 200), Arrays.asList(image(id).getWidth(), image(id).getHeight()));

        // The bundle is reused, so the width stays 300. A height of 150 gives the horizontal
        // layout with a 110 by 110 image.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 150);
        manager.updateAppWidgetOptions(id, options);
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) widgets.getViewFor(id)).getOrientation());
        assertEquals(Arrays.asList(110, 110), Arrays.asList(image(id).getWidth(), image(id).getHeight()));
    }
}
