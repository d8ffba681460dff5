/*
 * Presenter contract for the day-weather view; it adds no methods.
 */
package ru.ixnolin.android.features.DayWeather;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

public interface DayWeatherPresenterContract extends MvpPresenter<DayWeatherView> {
}
