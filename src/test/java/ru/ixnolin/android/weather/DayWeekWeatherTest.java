/*
 * Drives MainActivity in Robolectric with Moscow selected and the default zone set to UTC, then
 * checks the day sheet, the week sheet below it and the bottom sheet's back behaviour. Each test
 * first waits for the stub-served weather (-6° now) to reach a sheet. It then changes the stored
 * weather through the database DAO and waits for the views to follow. The zone is read when the
 * test object is made, replaced in startWithMoscow and put back in restoreZone, so the order is
 * field, @Before, test, @After.
 */
package ru.ixnolin.android.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ru.ixnolin.android.weather.MainScreenWeatherTest.*;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import ixnolin.android.R;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.features.mainActivity.MainActivity;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.model.meteoData.forecast.Forecast;
import ru.ixnolin.android.utils.MyBehaviorBase;
import ru.ixnolin.android.utils.WeatherUtils;

/** Jobs 5 (day weather sheet) and 6 (week weather below it), for Moscow (UTC+3) on a UTC device. */
public class DayWeekWeatherTest extends AppTestBase {
    /**
     * JUnit builds a new test object for each test, so this reads the default zone before
     * startWithMoscow replaces it, and restoreZone puts it back for later test classes.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private MainActivity activity;

    @Before
    public void startWithMoscow() {
        // With the device in UTC, local formatting is three hours behind Moscow time, which the
        // week title check relies on.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // This is set before the activity is built, so its first load is for this town.
        userPreferences().setSelectedLocation(new UserLocation("m7c2a91f", "Moscow", "Russia"));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Gives the root view of the fragment held in the given container; a container without a
     * fragment makes this fail with a NullPointerException.
     */
    private View sheet(int container) {
        return activity.getSupportFragmentManager().findFragmentById(container).getView();
    }

    @Test
    public void daySheetShowsTodayAndAnEmptyForecastEmptiesTheStrip() {
        View day = sheet(R.id.mainFragment_fragmentContainer);
        // Waiting for the current temperature shows the data has arrived before the other texts
        // are read without waiting.
        assertTrue(waitFor(() -> "-6°".equals(text(day, R.id.dayWeather_degree))));
        assertEquals(Arrays.asList("Moscow", "Snow", "WSW, 5 м/с", "748 мм рт. ст.", "65 %", "5:52 am..12:58 pm"),
                Arrays.asList(text(day, R.id.dayWeather_userLocation), text(day, R.id.weatherDescription),
                        text(day, R.id.wind), text(day, R.id.pressure), text(day, R.id.humidity), text(day, R.id.sunrise)));
        // The expected phase comes from the first stored forecast day, so the check holds whatever
        // moon age the stub data carries.
        float phase = db().getMeteoDataDAO().getMeteoData().getForecast().get(0).getAstronomy().getMoon().getPhase();
        // The text is the phase cut to an int, so an age of 14.75 shows as 14.
        assertEquals(String.valueOf((int) phase), text(day, R.id.moonPhase));
        // Robolectric records which resource a drawable came from, so the icon is compared by
        // resource id.
        assertEquals(WeatherUtils.getMoonIcon(phase),
                shadowOf(((ImageView) day.findViewById(R.id.moonIcon)).getDrawable()).getCreatedFromResId());
        RecyclerView strip = day.findViewById(R.id.dayWeatherGrid);
        // There are eight cells, and the first one is the current-conditions cell checked next.
        assertEquals(8, strip.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Сейчас", "-6°"), shownTexts(strip.getChildAt(0)));

        // An empty forecast list with only a current temperature.
        MeteoData empty = new Gson().fromJson("{'now':{'temp':{'c':1}},'forecast':[]}", MeteoData.class);
        empty.setDatetimeLocal(System.currentTimeMillis());
        // Inserted without clearing first, unlike store().
        db().getMeteoDataDAO().insertMeteoData(empty);
        // The strip object is reused, so the reference taken above still sees its first cell turn
        // into the placeholder type.
        assertTrue(waitFor(() -> strip.getChildViewHolder(strip.getChildAt(0)).getItemViewType() == 2)); // placeholder
    }

    @Test
    public void weekSheetShowsTodayAndTheFollowingDaysInFourParts() {
        View week = sheet(R.id.weekWeatherContainer);
        assertTrue(waitFor(() -> "-6°".equals(text(week, R.id.weekWeather_weatherDegree))));
        assertEquals(View.VISIBLE, week.findViewById(R.id.content).getVisibility());
        assertEquals("Moscow", text(week, R.id.weekWeather_userLocation));
        // This is midnight UTC of Moscow's current date, and with the device in UTC, formatting it
        // gives Moscow's weekday. At 22:30 UTC, for example, Moscow is at 01:30 the next day, so
        // the expected title is that next day.
        long today = LocalDate.now(ZoneOffset.ofHours(3)).toEpochDay() * 86400_000L;
        assertEquals(new SimpleDateFormat("EEEE").format(new Date(today)), text(week, R.id.dayOfWeekTitle));

        RecyclerView days = week.findViewById(R.id.forecastList);
        // There are six rows. The first is tomorrow (today plus one day), followed by the four
        // parts of that day with their temperatures.
        assertEquals(6, days.getAdapter().getItemCount());
        assertEquals(Arrays.asList(new SimpleDateFormat("EEEE, d MMMM").format(new Date(today + 86400_000L)),
                "Утро", "-8°", "День", "-4°", "Вечер", "-6°", "Ночь", "-8°"), shownTexts(days.getChildAt(0)));

        // The sheet is as high as its day part, so the art shows above it; scrolling it brings the week's end into view.
        View sheet = activity.findViewById(R.id.bottomSheetView), dayPart = activity.findViewById(R.id.mainFragment_fragmentContainer);
        // Layout runs as the main looper idles, so this waits until the sheet has taken its day
        // part's height.
        assertTrue(waitFor(() -> sheet.getHeight() == dayPart.getHeight()));
        // The top equals the parent height minus the day part height, so the sheet ends at the
        // parent's bottom. A 1000-pixel parent and a 400-pixel day part give a top of 600.
        assertEquals(((View) sheet.getParent()).getHeight() - dayPart.getHeight(), sheet.getTop());
        NestedScrollView scroll = activity.findViewById(R.id.bottomSheetScrollView);
        View weekPart = activity.findViewById(R.id.weekWeatherContainer);
        scroll.scrollTo(0, weekPart.getBottom());
        // Once scrolled to the week part's bottom, that bottom sits exactly at the scroll view's
        // lower edge.
        assertEquals(scroll.getHeight(), weekPart.getBottom() - scroll.getScrollY());
    }

    /** A sheet no higher (portrait) or wider (landscape) than its peek sits at one place collapsed and expanded. */
    private void backExpandsASheetSmallerThanItsPeek() {
        View sheet = activity.findViewById(R.id.bottomSheetView);
        // One pixel in both directions makes the sheet smaller than its peek in either
        // orientation, and requestLayout with the idle applies it.
        sheet.getLayoutParams().height = sheet.getLayoutParams().width = 1;
        sheet.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.weatherPanel).performClick(); // hides, then collapses 500 ms later
        // Two seconds covers the 500 ms delay, so the delayed collapse has already run when the
        // state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, MyBehaviorBase.getBehavior(sheet).getState());
        // Back on a collapsed sheet smaller than its peek must expand it, and the art screen's
        // controls must stay visible.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, MyBehaviorBase.getBehavior(sheet).getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.artScreenFragment_controlItems).getVisibility());
    }

    @Test
    public void backExpandsAShortSheet() {
        backExpandsASheetSmallerThanItsPeek();
    }

    @Test
    @Config(qualifiers = "land")
    public void backExpandsANarrowLandscapeSheet() {
        backExpandsASheetSmallerThanItsPeek();
    }

    /**
     * Clearing first leaves m as the only stored weather. The waits after each call rely on the
     * sheets redrawing from the database.
     */
    private static void store(MeteoData m) {
        db().getMeteoDataDAO().clear();
        db().getMeteoDataDAO().insertMeteoData(m);
    }

    @Test
    public void dayWithoutCurrentConditionsShowsDashes() {
        View day = sheet(R.id.mainFragment_fragmentContainer);
        assertTrue(waitFor(() -> "-6°".equals(text(day, R.id.dayWeather_degree))));
        MeteoData m = db().getMeteoDataDAO().getMeteoData();
        // Without current conditions, the temperature turns to "-°" and the description and
        // humidity turn to "-".
        m.setNow(null);
        store(m);
        assertTrue(waitFor(() -> "-°".equals(text(day, R.id.dayWeather_degree))));
        assertEquals(Arrays.asList("-", "-"), Arrays.asList(text(day, R.id.weatherDescription), text(day, R.id.humidity)));
    }

    @Test
    public void weekBindsShortDaysAndShowsItsEmptyViewUntilValidDataComes() {
        View day = sheet(R.id.mainFragment_fragmentContainer), week = sheet(R.id.weekWeatherContainer);
        assertTrue(waitFor(() -> "-6°".equals(text(day, R.id.dayWeather_degree))));
        MeteoData m = db().getMeteoDataDAO().getMeteoData();
        // Forecast entry 1 fills the first week row, since that row is tomorrow.
        Forecast tomorrow = m.getForecast().get(1);
        tomorrow.setWeather(tomorrow.getWeather().subList(0, 2)); // morning and day only
        // A null weather list blanks all four parts of the second row.
        m.getForecast().get(2).setWeather(null);
        store(m);
        RecyclerView days = week.findViewById(R.id.forecastList);
        assertTrue(waitFor(() -> shownTexts(days.getChildAt(0)).contains("-")));
        // subList(1, 9) skips the row's date title and keeps the four labelled parts with their
        // values.
        assertEquals(Arrays.asList("Утро", "-8°", "День", "-4°", "Вечер", "-", "Ночь", "-"), shownTexts(days.getChildAt(0)).subList(1, 9));
        assertEquals(Arrays.asList("Утро", "-", "День", "-", "Вечер", "-", "Ночь", "-"), shownTexts(days.getChildAt(1)).subList(1, 9));

        // An empty result shows the empty view and seven placeholder days, and valid data after it the content again.
        store(new Gson().fromJson("{'now':{'temp':{'c':1}},'forecast':[]}", MeteoData.class));
        assertTrue(waitFor(() -> week.findViewById(R.id.content).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, week.findViewById(R.id.contentEmpty).getVisibility());
        // Seven placeholder rows replace the six data rows, and the old -8° is gone from the first
        // one.
        assertTrue(waitFor(() -> days.getChildCount() == 7 && !shownTexts(days.getChildAt(0)).contains("-8°")));
        // m still carries the shortened days, so storing it again brings the content view back and
        // hides the empty view.
        store(m);
        assertTrue(waitFor(() -> week.findViewById(R.id.content).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, week.findViewById(R.id.contentEmpty).getVisibility());
    }
}
