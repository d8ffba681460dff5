/*
 * Static helpers for the weather display: dp-to-pixel conversion, mapping weather codes and moon
 * age to drawable resources, localized abbreviations, temperature and time formatting, and MIME
 * lookup for a file path. The methods are independent of one another and share no state.
 * getTemperature and formatHour both build a UserPreferenceRepository on AppDatabase and read the
 * stored UserPreference on every call. formatTime instead takes the 24-hour choice as an argument.
 */
package ru.ixnolin.android.utils;

import android.content.Context;
import android.content.res.Resources;
import android.webkit.MimeTypeMap;

import ixnolin.android.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.ixnolin.android.model.UserPreference;
import ru.ixnolin.android.model.meteoData.Temp;
import ru.ixnolin.android.realm.AppDatabase;
import ru.ixnolin.android.realm.UserPreferenceRepository;

public class WeatherUtils {

	public static int dpToPx(int dp) {
		// Uses the system display density and truncates the result: 3 dp at density 2.625 gives
		// 7.875, returned as 7.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	public static int getWeatherIcon(String weatherId) {
		// Codes "1" to "11" each have their own icon, and any other string falls back to icon 1. A
		// null code throws, because a String switch calls hashCode on it.
		switch (weatherId) {
		case "1":
			return R.drawable.ic_weather_1;
		case "2":
			return R.drawable.ic_weather_2;
		case "3":
			return R.drawable.ic_weather_3;
		case "4":
			return R.drawable.ic_weather_4;
		case "5":
			return R.drawable.ic_weather_5;
		case "6":
			return R.drawable.ic_weather_6;
		case "7":
			return R.drawable.ic_weather_7;
		case "8":
			return R.drawable.ic_weather_8;
		case "9":
			return R.drawable.ic_weather_9;
		case "10":
			return R.drawable.ic_weather_10;
		case "11":
			return R.drawable.ic_weather_11;
		default:
			return R.drawable.ic_weather_1;
		}
	}

	public static int getResourceId(String name, String defType, String defPackage, Resources resources) {
		try {
			// getIdentifier returns 0 when the name is not found, so -1 signals only an exception,
			// not a missing resource.
			return resources.getIdentifier(name, defType, defPackage);
		} catch (Exception exception) {
			exception.printStackTrace();
			return -1;
		}
	}

	public static String getWindAbbr(Resources resources) {
		return resources.getString(R.string.windAbbr);
	}

	public static int getMoonIcon(float moonAge) {
	    // Splits the moon age into 24 equal bins. For example, an age of 14 gives 14 / 1.2291666 ≈
	    // 11.39, truncated to 11, which maps to ic_moon_12.
	    int iconIndex = (int) (moonAge / 1.2291666f);
	    // Index 24 wraps back to the first icon. Other out-of-range indexes, including negative
	    // ones, reach the default branch of getMoonPhaseIcon.
	    if (iconIndex == 24)
	        iconIndex = 0;
	    return getMoonPhaseIcon(iconIndex);
    }

    public static int getMoonPhaseIcon(int index) {
	    switch (index) {
            // default shares the body of case 0, so any index outside 0 to 23 returns ic_moon_1.
            default:
            case 0:
                return R.drawable.ic_moon_1;
            case 1:
                return R.drawable.ic_moon_2;
            case 2:
                return R.drawable.ic_moon_3;
            case 3:
                return R.drawable.ic_moon_4;
            case 4:
                return R.drawable.ic_moon_5;
            case 5:
                return R.drawable.ic_moon_6;
            case 6:
                return R.drawable.ic_moon_7;
            case 7:
                return R.drawable.ic_moon_8;
            case 8:
                return R.drawable.ic_moon_9;
            case 9:
                return R.drawable.ic_moon_10;
            case 10:
                return R.drawable.ic_moon_11;
            case 11:
                return R.drawable.ic_moon_12;
            case 12:
                return R.drawable.ic_moon_13;
            case 13:
                return R.drawable.ic_moon_14;
            case 14:
                return R.drawable.ic_moon_15;
            case 15:
                return R.drawable.ic_moon_16;
            case 16:
                return R.drawable.ic_moon_17;
            case 17:
                return R.drawable.ic_moon_18;
            case 18:
                return R.drawable.ic_moon_19;
            case 19:
                return R.drawable.ic_moon_20;
            case 20:
                return R.drawable.ic_moon_21;
            case 21:
                return R.drawable.ic_moon_22;
            case 22:
                return R.drawable.ic_moon_23;
            case 23:
                return R.drawable.ic_moon_24;
        }
    }

	public static String getPressureAbbr(Resources resources) {
		return resources.getString(R.string.pressureAbbr);
	}

	public static int getTemperature(Temp temp, Context context) {
		if (temp == null) {
			// A missing reading shows as 0 instead of failing.
			return 0;
		}
		UserPreferenceRepository userPreferenceRepository = new UserPreferenceRepository(AppDatabase.getDatabase(context).getUserPreferenceDAO());
		// The stored preference chooses Celsius or Fahrenheit on each call. The int cast drops any
		// fraction toward zero, so 21.8 becomes 21 and -3.7 becomes -3.
		return (int) (userPreferenceRepository.getUserPreference().isCelsiusUnit() ? temp.getC() : temp.getF());
	}

	public static String formatTime(Date time, boolean is24HourFormat) {
		// 24-hour pattern with no leading zero on the hour, for example 9:05 or 14:05.
		SimpleDateFormat dateFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
		if (!is24HourFormat) {
			dateFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());
			DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
			// Overriding the AM/PM strings forces lowercase "am" and "pm" whatever the locale, so
			// 14:05 formats as 2:05 pm.
			dateFormatSymbols.setAmPmStrings(new String[]{"am", "pm"});
			dateFormat.setDateFormatSymbols(dateFormatSymbols);
		}
		return dateFormat.format(time);
	}

	public static String formatHour(Date time, Context context) {
		
		UserPreferenceRepository userPreferenceRepository = new UserPreferenceRepository(AppDatabase.getDatabase(context).getUserPreferenceDAO());
		UserPreference userPreference = userPreferenceRepository.getUserPreference();

		// Shows the hour only: "14" in 24-hour mode, or "2 pm" in 12-hour mode, using the same
		// lowercase am/pm override as formatTime.
		SimpleDateFormat dateFormat = new SimpleDateFormat("H", Locale.getDefault());
		if (!userPreference.is24HourFormat()) {
			dateFormat = new SimpleDateFormat("h a", Locale.getDefault());
			DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(Locale.getDefault());
			dateFormatSymbols.setAmPmStrings(new String[]{"am", "pm"});
			dateFormat.setDateFormatSymbols(dateFormatSymbols);
		}

		return dateFormat.format(time);
	}

	public static String getMimeType(String url) {
		String type = null;
		// getFileExtensionFromUrl gives an empty string, not null, when there is no extension, and
		// the lookup then returns null, so callers can receive a null type. A path ending in .jpg
		// gives image/jpeg.
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		return type;
	}

	public static String getDegreeSymbol() {
		return "°";
	}
}
