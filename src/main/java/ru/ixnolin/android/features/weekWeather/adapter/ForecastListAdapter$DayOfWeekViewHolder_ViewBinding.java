/*
 * Fills the three view fields of a DayOfWeekViewHolder from its item view by resource id, and
 * clears them again on unbind. Utils.findRequiredViewAsType fails with an error naming the field
 * if the id is missing or points to a view of another type.
 */
package ru.ixnolin.android.features.weekWeather.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;

public class ForecastListAdapter$DayOfWeekViewHolder_ViewBinding implements Unbinder {
    private ForecastListAdapter.DayOfWeekViewHolder target;

    public ForecastListAdapter$DayOfWeekViewHolder_ViewBinding(ForecastListAdapter.DayOfWeekViewHolder target, View source) {
        this.target = target;

        target.tv_dayOfWeek = Utils.findRequiredViewAsType(source, R.id.dayOfWeekTitle, "field 'tv_dayOfWeek'", TextView.class);
        target.im_moonIcon = Utils.findRequiredViewAsType(source, R.id.moonIcon, "field 'im_moonIcon'", ImageView.class);
        target.fb_partOfDayContainer = Utils.findRequiredViewAsType(source, R.id.partOfDayContainer, "field 'fb_partOfDayContainer'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        ForecastListAdapter.DayOfWeekViewHolder target = this.target;
        // Target is nulled before the fields, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_dayOfWeek = null;
        target.im_moonIcon = null;
        target.fb_partOfDayContainer = null;
    }
}
