/*
 * Feeds a horizontal RecyclerView of hourly weather cells from a list of Weather items.
 * getItemViewType sorts each item into one of two kinds: type 1 for items with weather info, type
 * 2 for those without. onCreateViewHolder inflates a different layout per type and
 * onBindViewHolder casts the holder back to match. Because holders are recycled across positions,
 * binding resets every style, text and child view it touches instead of relying on inflated
 * defaults. The list is replaced wholesale and redrawn with notifyDataSetChanged, never updated
 * per item.
 */
package ru.ixnolin.android.features.DayWeather.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ru.ixnolin.android.model.meteoData.Weather;
import ru.ixnolin.android.utils.WeatherUtils;

public class DayWeatherHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Weather> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A type-1 result therefore guarantees getWeatherInfo() is non-null, which later binding
        // code depends on.
        if (items.get(position).getWeatherInfo() == null) {
            return 2;
        }
        return 1;
    }

    public void setItems(List<Weather> items) {
        // Keeps the caller's list instance itself, so later outside changes to it show up only
        // after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    // Fills the list with placeholder items (without weather info) shown as empty cells.
    public void setEmptyItems() {
        items = new ArrayList<>();
        // Twelve placeholders yield twelve cells. Position 0 shows the interval label and
        // positions 1 to 11 show the emptyTime block instead.
        items.addAll(Arrays.asList(new Weather(), new Weather(), new Weather(), new Weather(),
                new Weather(), new Weather(), new Weather(), new Weather(),
                new Weather(), new Weather(), new Weather(), new Weather()));
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            Weather weather = items.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // The "now" cell gets bold text at mediumText size. Other cells get regular text at
            // smallText with the formatted forecast hour.
            if (weather.isNow()) {
                viewHolder.tv_weatherInterval.setText(viewHolder.itemView.getResources().getString(R.string.now));
                viewHolder.tv_weatherInterval.setTextAppearance(viewHolder.tv_weatherInterval.getContext(), R.style.AppTheme_TextAppearance_Bold);
                viewHolder.tv_weatherInterval.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        viewHolder.itemView.getResources().getDimension(R.dimen.mediumText));
                // Calendar.getInstance uses the device's default time zone, so the weekend test
                // reflects the local day of the UTC forecast time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(weather.getForecastDatetimeUtc());
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    viewHolder.tv_weatherInterval.setTextColor(Color.RED);
                } else {
                    viewHolder.tv_weatherInterval.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.blackTextView));
                }
            } else {
                // Each style property is reset here because a recycled holder may still carry the
                // bold, red or medium-size look of a former "now" cell.
                viewHolder.tv_weatherInterval.setTextAppearance(viewHolder.tv_weatherInterval.getContext(), R.style.AppTheme_TextAppearance);
                viewHolder.tv_weatherInterval.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.black));
                viewHolder.tv_weatherInterval.setTypeface(viewHolder.tv_weatherInterval.getTypeface(), Typeface.NORMAL);
                viewHolder.tv_weatherInterval.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        viewHolder.itemView.getResources().getDimension(R.dimen.smallText));
                viewHolder.tv_weatherInterval.setText(
                        WeatherUtils.formatHour(weather.getForecastDatetimeUtc(), viewHolder.itemView.getContext()));
            }

            // Clearing first stops icons from a previously bound item from piling up in a recycled
            // holder.
            viewHolder.weatherIconsContainer.removeAllViews();
            if (weather.getWeatherInfo() != null && weather.getWeatherInfo().getConditions() != null) {
                // Each condition code becomes one ImageView. The code is turned into a string to
                // pick the drawable, and the view gets 4dp left padding and a fixed height with
                // width following the image's aspect ratio.
                for (Long condition : weather.getWeatherInfo().getConditions().getIcons()) {
                    ImageView imageView = new ImageView(viewHolder.itemView.getContext());
                    imageView.setImageResource(WeatherUtils.getWeatherIcon("" + condition));
                    imageView.setPadding(WeatherUtils.dpToPx(4), 0, 0, 0);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, viewHolder.itemView.getResources().getDimensionPixelSize(R.dimen.weatherIconSize_height)));
                    imageView.setAdjustViewBounds(true);

                    viewHolder.weatherIconsContainer.addView(imageView);
                }
            }
            // A missing temperature shows a dash in place of a number and degree sign.
            if (weather.getWeatherInfo().getTemp() != null) {
                viewHolder.tv_weatherDegree.setText(WeatherUtils.getTemperature(weather.getWeatherInfo().getTemp(),
                        viewHolder.itemView.getContext()) + WeatherUtils.getDegreeSymbol());
            } else {
                viewHolder.tv_weatherDegree.setText("-");
            }
        } else {
            EmptyContentViewHolder emptyContentViewHolder = (EmptyContentViewHolder) holder;
            // Only the first empty cell shows the interval label. The others keep it INVISIBLE
            // rather than GONE, so it still takes up layout space while emptyTime is displayed.
            if (position == 0) {
                emptyContentViewHolder.emptyTime.setVisibility(View.GONE);
                emptyContentViewHolder.tv_weatherInterval.setVisibility(View.VISIBLE);
            } else {
                emptyContentViewHolder.emptyTime.setVisibility(View.VISIBLE);
                emptyContentViewHolder.tv_weatherInterval.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view;
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than 1 falls through to the empty layout, matching the 2 returned by
        // getItemViewType.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_weather_for_hour, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_weather_for_hour_empty, parent, false);
            viewHolder = new EmptyContentViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Non-static inner holder. ButterKnife.bind fills its annotated fields through the matching
     * ViewBinding class in this package.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_weatherInterval)
        TextView tv_weatherInterval;

        @BindView(R.id.item_weatherDegree)
        TextView tv_weatherDegree;

        @BindView(R.id.item_weatherIconContainer)
        LinearLayout weatherIconsContainer;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Shares the interval and degree ids with ViewHolder, but its emptyTime container replaces the
     * icon row.
     */
    public class EmptyContentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_weatherInterval)
        TextView tv_weatherInterval;

        @BindView(R.id.item_weatherDegree)
        TextView tv_weatherDegree;

        @BindView(R.id.item_weatherInterval2)
        ViewGroup emptyTime;

        public EmptyContentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
