/*
 * Binds DayWeatherFragment's view fields to views under a root view and wires its two click
 * handlers, following the ButterKnife generated-binding pattern. The constructor does every lookup
 * and listener setup at once. unbind reverses this by nulling the fragment's fields and detaching
 * the listeners, and it may run only once per instance.
 */
package ru.ixnolin.android.features.DayWeather;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ixnolin.android.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DayWeatherFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so null means the binding has been released.
     */
    private DayWeatherFragment target;

    /**
     * Kept so unbind can detach the click listeners even after the fragment's own fields are
     * nulled.
     */
    private View adInfoContainerView;
    private View installFullAppView;

    public DayWeatherFragment_ViewBinding(final DayWeatherFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup throws with this field description if the id is missing or the view
        // has another type, so the layout and the fragment's field types must agree.
        target.tv_userLocation = Utils.findRequiredViewAsType(source, R.id.dayWeather_userLocation, "field 'tv_userLocation'", TextView.class);
        target.rv_dayWeatherGrid = Utils.findRequiredViewAsType(source, R.id.dayWeatherGrid, "field 'rv_dayWeatherGrid'", RecyclerView.class);
        target.tv_degree = Utils.findRequiredViewAsType(source, R.id.dayWeather_degree, "field 'tv_degree'", TextView.class);
        target.tv_weatherDescription = Utils.findRequiredViewAsType(source, R.id.weatherDescription, "field 'tv_weatherDescription'", TextView.class);
        target.weatherIconContainer = Utils.findRequiredViewAsType(source, R.id.weatherIconContainer, "field 'weatherIconContainer'", LinearLayout.class);
        target.im_moonIcon = Utils.findRequiredViewAsType(source, R.id.moonIcon, "field 'im_moonIcon'", ImageView.class);
        target.tv_wind = Utils.findRequiredViewAsType(source, R.id.wind, "field 'tv_wind'", TextView.class);
        target.windIcon = Utils.findRequiredViewAsType(source, R.id.windIcon, "field 'windIcon'", ImageView.class);
        target.tv_pressure = Utils.findRequiredViewAsType(source, R.id.pressure, "field 'tv_pressure'", TextView.class);
        target.tv_humidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'tv_humidity'", TextView.class);
        target.tv_sunrise = Utils.findRequiredViewAsType(source, R.id.sunrise, "field 'tv_sunrise'", TextView.class);
        target.tv_moonPhase = Utils.findRequiredViewAsType(source, R.id.moonPhase, "field 'tv_moonPhase'", TextView.class);
        target.tv_proVersionPrice = Utils.findRequiredViewAsType(source, R.id.proVersionPrice, "field 'tv_proVersionPrice'", TextView.class);
        // This view is both a field and a click target, so it is looked up untyped and the
        // description names both.
        view = Utils.findRequiredView(source, R.id.adInfoContainer, "field 'adInfoContainer' and method 'adInfoContainerClicked'");
        target.adInfoContainer = view;
        adInfoContainerView = view;
        // The debouncing listener ignores taps that arrive right after another, so a quick double
        // tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.adInfoContainerClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.installFullApp, "field 'installFullApp' and method 'installFullAppClicked'");
        target.installFullApp = view;
        installFullAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.installFullAppClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DayWeatherFragment target = this.target;
        // A second unbind throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_userLocation = null;
        target.rv_dayWeatherGrid = null;
        target.tv_degree = null;
        target.tv_weatherDescription = null;
        target.weatherIconContainer = null;
        target.im_moonIcon = null;
        target.tv_wind = null;
        target.windIcon = null;
        target.tv_pressure = null;
        target.tv_humidity = null;
        target.tv_sunrise = null;
        target.tv_moonPhase = null;
        target.tv_proVersionPrice = null;
        target.adInfoContainer = null;
        target.installFullApp = null;

        // Removing the listeners stops the views from keeping the fragment reachable through the
        // anonymous listener classes.
        adInfoContainerView.setOnClickListener(null);
        adInfoContainerView = null;
        installFullAppView.setOnClickListener(null);
        installFullAppView = null;
    }
}
