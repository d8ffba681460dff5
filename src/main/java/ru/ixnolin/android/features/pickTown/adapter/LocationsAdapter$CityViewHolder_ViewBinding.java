/*
 * Binds a city row's two text views, found by id in the row's view, into its holder, and unbind
 * nulls them again; unbind works only once, since a second call finds the target cleared and
 * throws.
 */
package ru.ixnolin.android.features.pickTown.adapter;

import android.view.View;
import android.widget.TextView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LocationsAdapter$CityViewHolder_ViewBinding implements Unbinder {
  private LocationsAdapter.CityViewHolder target;

  public LocationsAdapter$CityViewHolder_ViewBinding(LocationsAdapter.CityViewHolder target,
      View source) {
    this.target = target;

    target.tv_city = Utils.findRequiredViewAsType(source, R.id.city, "field 'tv_city'", TextView.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.country, "field 'tv_country'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationsAdapter.CityViewHolder target = this.target;
    // The target is cleared before the fields, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_city = null;
    target.tv_country = null;
  }
}
