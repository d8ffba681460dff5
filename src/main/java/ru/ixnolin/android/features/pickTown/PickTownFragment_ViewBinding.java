/*
 * Fills the fragment's six annotated view fields by finding each id in the given root view and
 * casting it to the field's type. unbind clears the same fields again.
 */
package ru.ixnolin.android.features.pickTown;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PickTownFragment_ViewBinding implements Unbinder {
  private PickTownFragment target;

  public PickTownFragment_ViewBinding(PickTownFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.im_gpsStateIcon = Utils.findRequiredViewAsType(source, R.id.gpsStateIcon, "field 'im_gpsStateIcon'", ImageView.class);
    target.tv_gpsOffNote = Utils.findRequiredViewAsType(source, R.id.gpsOffNote, "field 'tv_gpsOffNote'", TextView.class);
    target.tv_gpsCity = Utils.findRequiredViewAsType(source, R.id.gpsCity, "field 'tv_gpsCity'", TextView.class);
    target.tv_gpsCountry = Utils.findRequiredViewAsType(source, R.id.gpsCountry, "field 'tv_gpsCountry'", TextView.class);
    target.searchField = Utils.findRequiredViewAsType(source, R.id.searchField, "field 'searchField'", EditText.class);
    target.rv_locations = Utils.findRequiredViewAsType(source, R.id.locationsRecyclerView, "field 'rv_locations'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickTownFragment target = this.target;
    // Only the first unbind succeeds. It nulls the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.im_gpsStateIcon = null;
    target.tv_gpsOffNote = null;
    target.tv_gpsCity = null;
    target.tv_gpsCountry = null;
    target.searchField = null;
    target.rv_locations = null;
  }
}
