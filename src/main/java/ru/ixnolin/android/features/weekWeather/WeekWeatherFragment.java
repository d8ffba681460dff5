/*
 * Shows current weather, today's hourly breakdown and the following days for a location, as the
 * view side of a DayWeatherPresenter that it creates and forwards resume and pause to. The
 * presenter delivers data through showWeather, which either reveals the content and fills it or
 * shows the empty layout with an empty week. Filling splits the forecast list: the first entry
 * drives the day title, moon icon and horizontal grid, and the rest go to the vertical list
 * adapter, which is made once in onCreate and reused when the view is recreated.
 */
package ru.ixnolin.android.features.weekWeather;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.ixnolin.android.features.DayWeather.DayWeatherPresenter;
import ru.ixnolin.android.features.DayWeather.DayWeatherView;
import ru.ixnolin.android.features.DayWeather.adapter.DayWeatherHorizontalAdapter;
import ru.ixnolin.android.features.base.BaseMvpFragment;
import ru.ixnolin.android.features.weekWeather.adapter.ForecastListAdapter;
import ru.ixnolin.android.model.UserLocation;
import ru.ixnolin.android.model.meteoData.MeteoData;
import ru.ixnolin.android.model.meteoData.WeatherInfo;
import ru.ixnolin.android.model.meteoData.forecast.Forecast;
import ru.ixnolin.android.utils.WeatherUtils;

public class WeekWeatherFragment extends BaseMvpFragment<DayWeatherView, DayWeatherPresenter> implements DayWeatherView {
    @BindView(R.id.weekWeather_userLocation)
    TextView tv_userLocation;

    @BindView(R.id.weekWeather_weatherDegree)
    TextView tv_degree;

    @BindView(R.id.weekWeather_weatherDescription)
    TextView tv_weatherDescription;

    @BindView(R.id.weekWeather_weatherIconContainer)
    LinearLayout weatherIconContainer;

    @BindView(R.id.forecastList)
    RecyclerView rv_forecastList;

    @BindView(R.id.content)
    ViewGroup content;

    @BindView(R.id.contentEmpty)
    ViewGroup contentEmpty;

    @BindView(R.id.dayOfWeekTitle)
    TextView tv_dayOfWeek;

    @BindView(R.id.moonIcon)
    ImageView im_moonIcon;

    @BindView(R.id.dayWeatherGrid)
    RecyclerView rv_dayWeatherGrid;

    private ForecastListAdapter forecastAdapter;

    @Override
    public void showWeather(MeteoData meteoData, UserLocation userLocation) {
        // Content is shown only with current conditions and at least one forecast day, which the
        // later get(0) and subList(1, size) in bindWeather rely on.
        if (meteoData != null && meteoData.getNow() != null && meteoData.getForecast() != null && !meteoData.getForecast().isEmpty()) {
            contentEmpty.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            bindWeather(meteoData, userLocation);
        } else {
            forecastAdapter.showEmptyWeek();
            forecastAdapter.notifyDataSetChanged();
            content.setVisibility(View.GONE);
            contentEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView so it exists before any view and outlives view
        // recreation; showWeather uses it in both branches.
        forecastAdapter = new ForecastListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_week_weather, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rv_forecastList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_forecastList.setAdapter(forecastAdapter);
        // Nested scrolling is turned off, so the list takes no part in nested scrolling with a
        // scrolling parent.
        rv_forecastList.setNestedScrollingEnabled(false);

        // In landscape the list width is set to the display height, the shorter side, so on a 1920
        // by 1080 screen the list is 1080 pixels wide; invalidate then redraws it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            ViewGroup.LayoutParams layoutParams = rv_forecastList.getLayoutParams();
            layoutParams.width = displaymetrics.heightPixels;
            rv_forecastList.setLayoutParams(layoutParams);

            rv_forecastList.invalidate();
        }
    }

    @Override
    public DayWeatherPresenter createPresenter() {
        return new DayWeatherPresenter(this);
    }

    private void bindWeather(MeteoData meteoData, UserLocation location) {


        // The name is set only when the location has a hash id; otherwise the previous text stays.
        if (location != null && location.getHashId() != null) {
            tv_userLocation.setText(location.getName());
        }

        WeatherInfo now = meteoData.getNow();
        if (now != null) {
            if (now.getTemp() != null) {
                // Temperature text comes from WeatherUtils with the degree symbol appended; a
                // missing value shows a dash.
                tv_degree.setText(WeatherUtils.getTemperature(now.getTemp(), getContext()) + WeatherUtils.getDegreeSymbol());
            } else {
                tv_degree.setText("-");
            }


            if (now.getConditions() != null && now.getConditions().getText() != null) {
                tv_weatherDescription.setText(now.getConditions().getText());
            } else {
                tv_weatherDescription.setText("-");
            }

            // Cleared first so repeated calls replace the icons instead of adding to them.
            weatherIconContainer.removeAllViews();

            if (now.getConditions() != null) {
                for (Long icon : now.getConditions().getIcons()) {
                    ImageView weatherIcon = new ImageView(getActivity());
                    // Each icon code is turned into a string for the lookup, and each icon gets 4
                    // dp of left padding before being added to the container.
                    weatherIcon.setImageResource(WeatherUtils.getWeatherIcon(icon + ""));
                    weatherIcon.setPadding(WeatherUtils.dpToPx(4), 0, 0, 0);
                    weatherIconContainer.addView(weatherIcon);
                }
            }
        }

        if (meteoData.getForecast() != null) {
            // With seven forecast days, the list gets indices 1 to 6, and index 0 is bound as the
            // current day below.
            forecastAdapter.setForecasts(meteoData.getForecast().subList(1, meteoData.getForecast().size()));
            forecastAdapter.notifyDataSetChanged();

            bindDayForecast(meteoData.getForecast().get(0));
        }

    }

    private void bindDayForecast(Forecast forecast) {
        // A new adapter is built on every call and attached at the end with a fresh horizontal
        // layout manager.
        DayWeatherHorizontalAdapter adapter = new DayWeatherHorizontalAdapter();

        if (forecast != null) {
            adapter.setItems(forecast.getWeather());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            try {
                //Parsing the date
                Date parsedDate = sdf.parse(forecast.getDateStr());
                //Creating date format for day of week
                SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
                String dayName = dayNameFormat.format(parsedDate);
                // Capitalises the first letter, so monday becomes Monday; an empty name would
                // throw in substring and fall to the dash below.
                dayName = dayName.substring(0, 1).toUpperCase() + dayName.substring(1, dayName.length());

                //Set day name as text
                tv_dayOfWeek.setText(dayName);
            } catch (Exception e) {
                // Any parse or format failure, including a missing date string or one not in
                // yyyy-MM-dd HH:mm form, shows a dash as the day title.
                e.printStackTrace();
                tv_dayOfWeek.setText("-");
            }

            // Shown only with moon data, so a previous day's phase is not left on screen.
            if (forecast.getAstronomy() != null && forecast.getAstronomy().getMoon() != null){
                im_moonIcon.setVisibility(View.VISIBLE);
                im_moonIcon.setImageResource(WeatherUtils.getMoonIcon(forecast.getAstronomy().getMoon().getPhase()));
            } else {
                im_moonIcon.setVisibility(View.GONE);
            }
        } else {
            // Without a forecast, the grid gets empty items, the moon icon is hidden and the title
            // falls back to a weekday name from the calendar.
            adapter.setEmptyItems();
            im_moonIcon.setVisibility(View.GONE);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.set(java.util.Calendar.DAY_OF_WEEK, 0);
            String dayName = calendar.getDisplayName(
                    java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.LONG,
                    Locale.getDefault());
            //Set day name as text
            tv_dayOfWeek.setText(dayName);
        }

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_dayWeatherGrid.setLayoutManager(horizontalLayoutManager);
        rv_dayWeatherGrid.setAdapter(adapter);
    }
}
