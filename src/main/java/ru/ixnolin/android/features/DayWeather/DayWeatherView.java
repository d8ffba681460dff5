/*
 * The presenter pushes meteo data and a location, and the fragment's implementation accepts null
 * for either.
 */
package ru.ixnolin.android.features.DayWeather;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;

public interface DayWeatherView extends MvpView {
    void showWeather(MeteoData meteoData, UserLocation userLocation);
}
