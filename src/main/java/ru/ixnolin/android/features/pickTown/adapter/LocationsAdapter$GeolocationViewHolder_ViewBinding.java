/*
 * Looks up the five views of the geolocation row by id and assigns them to the holder's fields,
 * which the adapter's bind step then switches between city, off-note and progress states; unbind
 * clears the target and then every field, and may run only once.
 */
package ru.ixnolin.android.features.pickTown.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LocationsAdapter$GeolocationViewHolder_ViewBinding implements Unbinder {
  private LocationsAdapter.GeolocationViewHolder target;

  public LocationsAdapter$GeolocationViewHolder_ViewBinding(
      LocationsAdapter.GeolocationViewHolder target, View source) {
    this.target = target;

    // The quoted field description names the field in the error Butter Knife raises if the id is
    // missing from the row or the view has another type.
    target.tv_gpsCity = Utils.findRequiredViewAsType(source, R.id.gpsCity, "field 'tv_gpsCity'", TextView.class);
    target.tv_gpsCountry = Utils.findRequiredViewAsType(source, R.id.gpsCountry, "field 'tv_gpsCountry'", TextView.class);
    target.im_gpsStateIcon = Utils.findRequiredViewAsType(source, R.id.gpsStateIcon, "field 'im_gpsStateIcon'", ImageView.class);
    target.tv_gpsOffNote = Utils.findRequiredViewAsType(source, R.id.gpsOffNote, "field 'tv_gpsOffNote'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LocationsAdapter.GeolocationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_gpsCity = null;
    target.tv_gpsCountry = null;
    target.im_gpsStateIcon = null;
    target.tv_gpsOffNote = null;
    target.progressBar = null;
  }
}
