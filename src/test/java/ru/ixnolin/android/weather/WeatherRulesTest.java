/*
 * Checks two helpers of WeatherUtils: the moon icon picked for a moon age, and the hour and time
 * texts under each time format.
 */
package ru.ixnolin.android.weather;

import static org.junit.Assert.assertEquals;
import static ru.ixnolin.android.weather.MainScreenWeatherTest.userPreferences;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;

import ixnolin.android.R;
import ru.ixnolin.android.AppTestBase;
import ru.ixnolin.android.realm.UserPreferenceRepository;
import ru.ixnolin.android.utils.WeatherUtils;

/** Rules under jobs 5, 6 and 9: the moon icon and 12/24-hour formatting (units: DrawerTest). */
public class WeatherRulesTest extends AppTestBase {

    @Test
    public void moonIconStepsThroughTheLunarMonthAndWraps() {
        // Each icon pairs with the age at the same index. An age of 29.53 days, about a full lunar
        // month, wraps back to the first icon, like age 0.
        int[] icons = {R.drawable.ic_moon_1, R.drawable.ic_moon_2, R.drawable.ic_moon_13, R.drawable.ic_moon_24, R.drawable.ic_moon_1};
        float[] ages = {0f, 1.3f, 14.75f, 29.4f, 29.53f};
        for (int i = 0; i < ages.length; i++) {
            assertEquals("age " + ages[i], icons[i], WeatherUtils.getMoonIcon(ages[i]));
        }
    }

    @Test
    public void hoursAndTimesFollowTheTimeFormat() {
        UserPreferenceRepository prefs = userPreferences();
        Context app = ApplicationProvider.getApplicationContext();
        // Month 0 is January, and both dates are built in the default time zone.
        Date evening = new GregorianCalendar(2026, 0, 5, 21, 5).getTime();
        Date midnight = new GregorianCalendar(2026, 0, 5, 0, 30).getTime();
        // toggle flips the setting, so it is first brought to 12-hour whatever was stored.
        if (prefs.getUserPreference().is24HourFormat()) prefs.toggle24HourFormat();
        assertEquals("9 pm|12 am|9:05 pm", WeatherUtils.formatHour(evening, app) + "|"
                + WeatherUtils.formatHour(midnight, app) + "|" + WeatherUtils.formatTime(evening, false));
        prefs.toggle24HourFormat();
        // formatHour reads the stored format through the context, while formatTime takes it as an
        // argument. 0:30 shows as "12 am" in 12-hour format and "0" in 24-hour format.
        assertEquals("21|0|21:05", WeatherUtils.formatHour(evening, app) + "|"
                + WeatherUtils.formatHour(midnight, app) + "|" + WeatherUtils.formatTime(evening, true));
    }
}
