/*
 * Binds a list of daily forecasts to RecyclerView rows, one row per entry, each with a weekday
 * title, a moon icon and four part-of-day cells. setForecasts and showEmptyWeek only replace the
 * list and call no notify method, so the caller must trigger a refresh. Every position gets view
 * type 2 and so a DayOfWeekViewHolder. onBindViewHolder takes one of two paths: a non-null
 * Forecast fills title, colour, moon, temperatures and icons from its data, while a null entry
 * shows a weekday name chosen by position and four empty interval cells.
 */
package ru.ixnolin.android.features.weekWeather.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.ixnolin.android.model.meteoData.forecast.Forecast;
import ru.ixnolin.android.utils.WeatherUtils;

public class ForecastListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any data is set.
     */
    private List<Forecast> forecasts = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so later changes to it show on the next bind; null would
     * make getItemCount throw.
     */
    public void setForecasts(List<Forecast> forecasts) {
        this.forecasts = forecasts;
    }

    @Override
    public int getItemViewType(int position) {
        // Always 2, so every row uses the single case in onCreateViewHolder and case 2 in
        // onBindViewHolder.
        return 2;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for any view type but 2, which getItemViewType never produces.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 2: {
                // attachToRoot is false because RecyclerView attaches the row view itself.
                holder =
                        new DayOfWeekViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_forecats_day_of_week, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Entries may be null, which selects the placeholder branch below.
        Forecast data = forecasts.get(position);
        switch (getItemViewType(position)) {
            case 2: {
                if (data != null) {
                    DayOfWeekViewHolder dayViewHolder = (DayOfWeekViewHolder) holder;
                    // The source string must match "yyyy-MM-dd HH:mm" in the device locale, or the
                    // catch below shows "-" in the default colour.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    Date date = null;
                    try {
                        date = sdf.parse(data.getDateStr());
                        SimpleDateFormat titleFormat = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault());
                        String title = titleFormat.format(date);

                        // Upper-cases the first character, e.g. "monday, 3 June" becomes "Monday,
                        // 3 June", using the default locale.
                        String capitalizedTitle = title.substring(0, 1).toUpperCase() + title.substring(1, title.length());

                        // format() sets titleFormat's calendar to the parsed date, so this reads the
                        // row's own weekday. Saturday and Sunday are shown in red.
                        if (titleFormat.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                                || titleFormat.getCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                            dayViewHolder.tv_dayOfWeek.setTextColor(Color.RED);
                        } else {
                            dayViewHolder.tv_dayOfWeek
                                    .setTextColor(ContextCompat.getColor(dayViewHolder.itemView.getContext(), R.color.blackTextView));
                        }
                        dayViewHolder.tv_dayOfWeek.setText(capitalizedTitle);
                    } catch (Exception e) {
                        // an unparsable date shows "-", not a recycled row's title and colour
                        dayViewHolder.tv_dayOfWeek.setText("-");
                        dayViewHolder.tv_dayOfWeek
                                .setTextColor(ContextCompat.getColor(dayViewHolder.itemView.getContext(), R.color.blackTextView));
                    }
                    // Shown only with moon data, so a recycled holder shows neither a placeholder
                    // row's hidden state nor another day's phase.
                    if (data.getAstronomy() != null && data.getAstronomy().getMoon() != null) {
                        dayViewHolder.im_moonIcon.setVisibility(View.VISIBLE);
                        dayViewHolder.im_moonIcon.setImageResource(WeatherUtils.getMoonIcon(data.getAstronomy().getMoon().getPhase()));
                    } else {
                        dayViewHolder.im_moonIcon.setVisibility(View.GONE);
                    }
                    // Recycled holders keep the previous row's cells, so without this clear the
                    // cells would pile up on each bind.
                    dayViewHolder.fb_partOfDayContainer.removeAllViews();

                    // Index 0 to 3 is morning, day, evening and night, and reads the same index of
                    // getWeather(). A missing entry shows "-" and no icons.
                    for (int i = 0; i < 4; i++) {
                        // Label for the part of day at index i, read from string resources.
                        String dayType = "";
                        switch (i) {
                            case 0:
                                dayType = holder.itemView.getResources().getString(R.string.morning);
                                break;
                            case 1:
                                dayType = holder.itemView.getResources().getString(R.string.day);
                                break;
                            case 2:
                                dayType = holder.itemView.getResources().getString(R.string.evening);
                                break;
                            case 3:
                                dayType = holder.itemView.getResources().getString(R.string.night);
                                break;
                        }

                        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
                        // The container is passed as parent so the layout params fit it, but the
                        // view is attached only by addView at the end of the loop.
                        View view = inflater.inflate(R.layout.part_of_day_layout, dayViewHolder.fb_partOfDayContainer, false);
                        ((TextView) view.findViewById(R.id.partOfDay)).setText(dayType);

                        TextView degree = view.findViewById(R.id.weatherDegree);
                        // A null weather list, an index past its size or a null weather info all
                        // throw here and show "-".
                        try {
                            if (data.getWeather().get(i).getWeatherInfo().getTemp() != null) {
                                degree.setText(
                                        WeatherUtils.getTemperature(data.getWeather().get(i).getWeatherInfo().getTemp(), degree.getContext())
                                                + WeatherUtils.getDegreeSymbol());
                            } else {
                                degree.setText("-");
                            }
                        } catch (Exception e) {
                            degree.setText("-");
                        }
                        LinearLayout container = view.findViewById(R.id.weatherIconContainer);
                        container.removeAllViews();
                        // Guards against a null or short weather list, e.g. two entries leave
                        // evening and night with no icons.
                        if (data.getWeather() != null && i < data.getWeather().size()
                                && data.getWeather().get(i).getWeatherInfo().getConditions() != null) {
                            for (Long iconName : data.getWeather().get(i).getWeatherInfo().getConditions().getIcons()) {
                                ImageView img = new ImageView(holder.itemView.getContext());
                                // Icon codes are Longs passed as decimal strings, e.g. 12L becomes
                                // "12".
                                img.setImageResource(WeatherUtils.getWeatherIcon(iconName + ""));
                                // 4 dp of left padding spaces icons that sit side by side.
                                img.setPadding(WeatherUtils.dpToPx(4), 0, 0, 0);
                                img.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        holder.itemView.getResources().getDimensionPixelSize(R.dimen.weatherIconSize_height)));
                                // With fixed height and wrapped width, this keeps each icon's
                                // aspect ratio.
                                img.setAdjustViewBounds(true);
                                container.addView(img);
                            }
                        }
                        dayViewHolder.fb_partOfDayContainer.addView(view);
                    }
                } else {
                    // Placeholder rows have no date, so the weekday comes from the row position.
                    Locale locale = Locale.getDefault();
                    Calendar calendar = Calendar.getInstance();
                    // Calendar weekday constants run 1 (Sunday) to 7 (Saturday), so position 0
                    // names Sunday and position 6 Saturday, whatever the locale's first day of the
                    // week.
                    calendar.set(Calendar.DAY_OF_WEEK, position + 1);
                    String dayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, locale);

                    DayOfWeekViewHolder dayViewHolder = (DayOfWeekViewHolder) holder;
                    dayViewHolder.tv_dayOfWeek.setText(dayName);
                    dayViewHolder.tv_dayOfWeek
                            .setTextColor(ContextCompat.getColor(dayViewHolder.itemView.getContext(), R.color.blackTextView));
                    // A recycled holder may have shown a moon icon, so it is hidden here.
                    dayViewHolder.im_moonIcon.setVisibility(View.GONE);
                    dayViewHolder.fb_partOfDayContainer.removeAllViews();
                    for (int i = 0; i < 4; i++) {
                        String dayType = "";
                        switch (i) {
                            case 0:
                                dayType = holder.itemView.getResources().getString(R.string.morning);
                                break;
                            case 1:
                                dayType = holder.itemView.getResources().getString(R.string.day);
                                break;
                            case 2:
                                dayType = holder.itemView.getResources().getString(R.string.evening);
                                break;
                            case 3:
                                dayType = holder.itemView.getResources().getString(R.string.night);
                                break;
                        }

                        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
                        // Uses the empty hourly item layout instead of part_of_day_layout: only
                        // its interval label is shown and the second interval view is hidden.
                        View view = inflater.inflate(R.layout.list_item_weather_for_hour_empty, dayViewHolder.fb_partOfDayContainer, false);
                        TextView interval = view.findViewById(R.id.item_weatherInterval);
                        interval.setVisibility(View.VISIBLE);
                        interval.setText(dayType);
                        ViewGroup emptyTime = view.findViewById(R.id.item_weatherInterval2);
                        emptyTime.setVisibility(View.GONE);
                        dayViewHolder.fb_partOfDayContainer.addView(view);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override public int getItemCount() {
        // Counts null placeholder entries too, so an empty week gives seven rows.
        return forecasts.size();
    }

    // seven placeholder days without forecast data
    public void showEmptyWeek() {
        // Seven nulls give seven rows that each take the placeholder branch; the ArrayList copy
        // lets the list be resized later.
        List<Forecast> forecastList = new ArrayList<>();
        Forecast forecast = null;
        forecastList.addAll(Arrays.asList(forecast, forecast, forecast, forecast, forecast, forecast, forecast));
        forecasts = forecastList;
    }

    public class DayOfWeekViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.dayOfWeekTitle) TextView tv_dayOfWeek;
        @BindView(R.id.moonIcon) ImageView im_moonIcon;
        @BindView(R.id.partOfDayContainer) FlexboxLayout fb_partOfDayContainer;

        public DayOfWeekViewHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView; onBindViewHolder relies on them
            // being set.
            ButterKnife.bind(this, itemView);
        }
    }
}
