/*
 * Binds the full weather cell's holder by looking up its interval text, degree text and icon
 * container by id. unbind() nulls the holder reference first, so a repeated call fails fast with
 * IllegalStateException instead of silently clearing again. Each id must exist in the
 * list_item_weather_for_hour layout with the matching widget type.
 */
package ru.ixnolin.android.features.DayWeather.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DayWeatherHorizontalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DayWeatherHorizontalAdapter.ViewHolder target;

  public DayWeatherHorizontalAdapter$ViewHolder_ViewBinding(DayWeatherHorizontalAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_weatherInterval = Utils.findRequiredViewAsType(source, R.id.item_weatherInterval, "field 'tv_weatherInterval'", TextView.class);
    target.tv_weatherDegree = Utils.findRequiredViewAsType(source, R.id.item_weatherDegree, "field 'tv_weatherDegree'", TextView.class);
    target.weatherIconsContainer = Utils.findRequiredViewAsType(source, R.id.item_weatherIconContainer, "field 'weatherIconsContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DayWeatherHorizontalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_weatherInterval = null;
    target.tv_weatherDegree = null;
    target.weatherIconsContainer = null;
  }
}
