package ru.ixnolin.android.features.DayWeather.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DayWeatherHorizontalAdapter$EmptyContentViewHolder_ViewBinding implements Unbinder {
  private DayWeatherHorizontalAdapter.EmptyContentViewHolder target;

  public DayWeatherHorizontalAdapter$EmptyContentViewHolder_ViewBinding(DayWeatherHorizontalAdapter.EmptyContentViewHolder target,
      View source) {
    this.target = target;

    target.tv_weatherInterval = Utils.findRequiredViewAsType(source, R.id.item_weatherInterval, "field 'tv_weatherInterval'", TextView.class);
    target.tv_weatherDegree = Utils.findRequiredViewAsType(source, R.id.item_weatherDegree, "field 'tv_weatherDegree'", TextView.class);
    // emptyTime is looked up as a ViewGroup, so the item_weatherInterval2 view in the empty layout
    // must be some container type.
    target.emptyTime = Utils.findRequiredViewAsType(source, R.id.item_weatherInterval2, "field 'emptyTime'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    DayWeatherHorizontalAdapter.EmptyContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_weatherInterval = null;
    target.tv_weatherDegree = null;
    target.emptyTime = null;
  }
}
