/*
 * Connects the week weather fragment to its layout: the constructor looks up ten views by id in
 * the given root and stores each in the matching fragment field, and unbind reverses this.
 */
package ru.ixnolin.android.features.weekWeather;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeekWeatherFragment_ViewBinding implements Unbinder {
  private WeekWeatherFragment target;

  public WeekWeatherFragment_ViewBinding(WeekWeatherFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if that id is absent from the layout or
    // the view has another type, so the layout must contain all ten.
    target.tv_userLocation = Utils.findRequiredViewAsType(source, R.id.weekWeather_userLocation, "field 'tv_userLocation'", TextView.class);
    target.tv_degree = Utils.findRequiredViewAsType(source, R.id.weekWeather_weatherDegree, "field 'tv_degree'", TextView.class);
    target.tv_weatherDescription = Utils.findRequiredViewAsType(source, R.id.weekWeather_weatherDescription, "field 'tv_weatherDescription'", TextView.class);
    target.weatherIconContainer = Utils.findRequiredViewAsType(source, R.id.weekWeather_weatherIconContainer, "field 'weatherIconContainer'", LinearLayout.class);
    target.rv_forecastList = Utils.findRequiredViewAsType(source, R.id.forecastList, "field 'rv_forecastList'", RecyclerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ViewGroup.class);
    target.contentEmpty = Utils.findRequiredViewAsType(source, R.id.contentEmpty, "field 'contentEmpty'", ViewGroup.class);
    target.tv_dayOfWeek = Utils.findRequiredViewAsType(source, R.id.dayOfWeekTitle, "field 'tv_dayOfWeek'", TextView.class);
    target.im_moonIcon = Utils.findRequiredViewAsType(source, R.id.moonIcon, "field 'im_moonIcon'", ImageView.class);
    target.rv_dayWeatherGrid = Utils.findRequiredViewAsType(source, R.id.dayWeatherGrid, "field 'rv_dayWeatherGrid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WeekWeatherFragment target = this.target;
    // A second unbind reaches this check with a null target and throws, since the first call
    // cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment holds no references to views of the unbound layout.
    target.tv_userLocation = null;
    target.tv_degree = null;
    target.tv_weatherDescription = null;
    target.weatherIconContainer = null;
    target.rv_forecastList = null;
    target.content = null;
    target.contentEmpty = null;
    target.tv_dayOfWeek = null;
    target.im_moonIcon = null;
    target.rv_dayWeatherGrid = null;
  }
}
